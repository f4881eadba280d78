/*
 * Builds and fills a reusable profile row view. createView inflates the layout and keeps its child
 * views in a ProfileRowViewHolder stored as the view's tag, and bindView must then be called on
 * that view to fill it from a ProfileModeInfo. When isHome4me is false, bindView gives signal,
 * home, club and senior-school rows a compact icon style through bindProfileInfo; every other row
 * gets a labelled style. It decides red-dot and tip-dot visibility from the current user, the user
 * config and per-user boolean preferences. It also sets a click handler that either hands the
 * click to the caller's listener or opens an edit screen, passing the edit type and server time in
 * a Bundle.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.MoodListFragment;
import com.brinoto.fragment.ProfileEditFragment;
import com.brinoto.fragment.ProfileEditHomeFragment;
import com.brinoto.fragment.UniversityMajorStickyListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.JiemoTransDialogBuilder;

public class ProfileRowAdapter {

	/**
	 * When hasArrow is false the arrow is made INVISIBLE rather than GONE, so the row keeps its
	 * space. bindView later sets the arrow again from info.isNoNeedArrow().
	 */
	public static View createView(Context context, boolean hasArrow) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_profile_info, null);
		ProfileRowViewHolder viewHolder = new ProfileRowViewHolder();
		viewHolder.label = (TextView) view.findViewById(R.id.label);
		viewHolder.value = (TextView) view.findViewById(R.id.card_text);
		viewHolder.greenLabel = (TextView) view.findViewById(R.id.greenLabel);
		viewHolder.greenValue = (TextView) view.findViewById(R.id.greenValue);
		viewHolder.tip = (TextView) view.findViewById(R.id.profile_tip);
		viewHolder.newRedDot = view.findViewById(R.id.new_red_dot);
		viewHolder.arrow = (ImageView) view.findViewById(R.id.icon);
		viewHolder.signalIcon = (ImageView) view.findViewById(R.id.signalIcon);
		viewHolder.tipDot = (ImageView) view.findViewById(R.id.tip_dot);
		if (!hasArrow) {
			viewHolder.arrow.setVisibility(View.INVISIBLE);
		}
		// bindView casts view.getTag() back to ProfileRowViewHolder, so it only works on views
		// made here.
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * When cancloick is false, any click listener on the view is removed. isHome4me sends every
	 * row, including the four icon types, into the labelled style and colours the value green
	 * instead of gray.
	 */
	public static void bindView(boolean cancloick,final View view, final ProfileModeInfo info, final Context context,
			final OnRowAdapterClickListener<ProfileModeInfo> clickListener,final long servertime,boolean isHome4me) {
		// The user's fields are read without a null check in the club and senior-school branches,
		// so a current user must exist.
		final UserInfo user = AuthHelper.getInstance().getCurrentUser();
		ProfileRowViewHolder viewHolder = (ProfileRowViewHolder) view.getTag();
		// Reset first so a reused view does not keep a previous row's dot; the branches below may
		// turn it back on.
		viewHolder.tipDot.setVisibility(View.GONE);
		if(info.getProfileEditType() == ProfileEditType.PersonalSignal && !isHome4me){
			bindProfileInfo(viewHolder, info);
			viewHolder.signalIcon.setImageResource(R.drawable.person_signal_icon);
		}else if(info.getProfileEditType() == ProfileEditType.Home && !isHome4me){
			bindProfileInfo(viewHolder, info);
			viewHolder.signalIcon.setImageResource(R.drawable.icon_location_pin);
		}else if(info.getProfileEditType() == ProfileEditType.Club && !isHome4me){
			bindProfileInfo(viewHolder, info);
			viewHolder.signalIcon.setImageResource(R.drawable.icon_club);
		}else if(info.getProfileEditType() == ProfileEditType.SeniorSchoolInfo && !isHome4me){
			bindProfileInfo(viewHolder, info);
			viewHolder.signalIcon.setImageResource(R.drawable.icon_senior_school);
		}else{
			// Labelled style. The green label and green value are hidden because only
			// bindProfileInfo fills them.
			viewHolder.greenValue.setVisibility(View.GONE);
			viewHolder.greenLabel.setVisibility(View.GONE);
			// The account row shows the tip dot only when a user config exists and reports an
			// empty identification.
			if(info.getProfileEditType() == ProfileEditType.JiemoAccount && AuthHelper.getInstance().getCurrentUserConfig() != null
					&& AuthHelper.getInstance().getCurrentUserConfig().isEmptyIdentification()) {
				viewHolder.tipDot.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tipDot.setVisibility(View.GONE);
			}
			if(isHome4me){
				viewHolder.value.setTextColor(context.getResources().getColor(R.color.content_green));
			}else{
				viewHolder.value.setTextColor(context.getResources().getColor(R.color.content_gray));
			}
			// An empty value shows the new red dot, except on school class, undergraduate and club
			// rows, which use the preference-controlled tip dot instead. Example: an empty Name
			// row shows newRedDot, but an empty Club row does not.
			if (TextUtils.isEmpty(info.getValue()) && info.getProfileEditType() != ProfileEditType.SchoolClass && info.getProfileEditType() != ProfileEditType.UnderGraduate && info.getProfileEditType() != ProfileEditType.Club) {
				viewHolder.newRedDot.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newRedDot.setVisibility(View.GONE);
			}
			viewHolder.label.setVisibility(View.VISIBLE);
			viewHolder.signalIcon.setVisibility(View.GONE);
			if (info.getProfileEditType() == ProfileEditType.UnderGraduate) {
				if(TextUtils.isEmpty(info.getValue())){
					// The key is a fixed prefix plus the current user id, so each account keeps
					// its own flag. The default false means the dot shows until the flag is set to
					// true.
					if(!Preferences.get(AppContext.getContext()).getBoolean("profile_graduate_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false)){
						viewHolder.tipDot.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tipDot.setVisibility(View.GONE);
					}
				}
			}
			if(info.getProfileEditType() == ProfileEditType.SchoolClass){
				if(TextUtils.isEmpty(info.getValue())){
					// The click handler below sets this flag to true, which hides the dot on later
					// binds.
					if(!Preferences.get(AppContext.getContext()).getBoolean("pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false)){
						viewHolder.tipDot.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tipDot.setVisibility(View.GONE);
					}
				}
			}
			// Club rows only reach this point when isHome4me is true, because otherwise they go
			// through bindProfileInfo. With an empty value, the dot shows until the club flag is
			// set.
			if (TextUtils.isEmpty(info.getValue()) && info.getProfileEditType() == ProfileEditType.Club) {
				if(!Preferences.get(AppContext.getContext()).getBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false)){
					viewHolder.tipDot.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tipDot.setVisibility(View.GONE);
				}
			}
			// With a club value, the dot shows only while the flag is unset and the user has no
			// club position.
			if (!TextUtils.isEmpty(info.getValue()) && info.getProfileEditType() == ProfileEditType.Club) {
				if(!Preferences.get(AppContext.getContext()).getBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false) && TextUtils.isEmpty(user.getClubPosition())){
					viewHolder.tipDot.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tipDot.setVisibility(View.GONE);
				}
			}
			// Only reached when isHome4me is true. The dot needs the senior-school flag unset and
			// a senior year of 0.
			if (!TextUtils.isEmpty(info.getValue()) && info.getProfileEditType() == ProfileEditType.SeniorSchoolInfo) {
				if(!Preferences.get(AppContext.getContext()).getBoolean("profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false) && user.getSeniorYear() == 0){
					viewHolder.tipDot.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tipDot.setVisibility(View.GONE);
				}
			}
			// The hint appears in the value view only when the value text set at the end of
			// bindView is empty.
			viewHolder.value.setHint(info.getHintStringRes());
			if (TextUtils.isEmpty(info.getTip())) {
				viewHolder.tip.setVisibility(View.GONE);
			} else {
				viewHolder.tip.setText(info.getTip());
				viewHolder.tip.setVisibility(View.VISIBLE);
			}
		}

		// A fresh listener is set on every bind, so the anonymous class captures this row's info
		// and servertime.
		view.setOnClickListener(!cancloick ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows with a null edit type ignore clicks.
				if (info.getProfileEditType() != null) {
					// Account and gender are the only types handed to the caller's listener,
					// always with position 0.
					if (info.getProfileEditType() == ProfileEditType.JiemoAccount
							|| info.getProfileEditType() == ProfileEditType.Gender) {
						if (clickListener != null) {
							clickListener.onRowClick(v, info, 0);
						}
					} else if(info.getProfileEditType() == ProfileEditType.Home){
						// The home editor gets the type and server time, but not the soft-input
						// flag that the generic editor receives.
						Bundle bundle = new Bundle();
						bundle.putInt("argument_profile_edit_type", info.getProfileEditType().getValue());
						bundle.putLong("argument_profile_edit_servertime", servertime);
						FragmentUtils.startFragmentActivityFromView(context, ProfileEditHomeFragment.class, bundle, null);
					} else if( info.getProfileEditType() == ProfileEditType.UniversityMajor){
						FragmentUtils.startFragmentActivityFromView(context,UniversityMajorStickyListFragment.class, null, null);
					}else if(info.getProfileEditType() == ProfileEditType.PersonalSignal){
						FragmentUtils.startFragmentActivityFromView(context, MoodListFragment.class, null, null);
					}else if(info.getProfileEditType() == ProfileEditType.Name){
						// Name edits first show a dialog with four tip lines. Only the positive
						// button opens the editor, with the same arguments as the default branch.
						JiemoTransDialogBuilder jiemoTransDialogBuilder = new JiemoTransDialogBuilder(context);
						jiemoTransDialogBuilder.setTitle(R.string.name_change_wrong_cancel_tips).setListItems(R.string.change_name_tip_1, R.string.change_name_tip_2, R.string.change_name_tip_3, R.string.change_name_tip_4).setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Bundle bundle = new Bundle();
								bundle.putInt("argument_profile_edit_type", info.getProfileEditType().getValue());
								bundle.putBoolean("arguments_key_window_softinputmode", true);
								bundle.putLong("argument_profile_edit_servertime", servertime);
								FragmentUtils.startFragmentActivityFromView(context, ProfileEditFragment.class, bundle, null);
							}
						});
						jiemoTransDialogBuilder.create().show();
					}
					else {
						// Only the school-class flag is recorded on click, so its tip dot
						// disappears the next time the row is bound.
						if(info.getProfileEditType() == ProfileEditType.SchoolClass){
							Preferences.get(AppContext.getContext()).setBoolean("pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), true);
						}
						Bundle bundle = new Bundle();
						bundle.putInt("argument_profile_edit_type", info.getProfileEditType().getValue());
						bundle.putBoolean("arguments_key_window_softinputmode", true);
						bundle.putLong("argument_profile_edit_servertime", servertime);
						FragmentUtils.startFragmentActivityFromView(context, ProfileEditFragment.class, bundle, null);
					}
				}
			}
		});
		// These settings run after both styles, so they override any arrow, label text or value
		// text set in the branches.
		viewHolder.arrow.setVisibility(info.isNoNeedArrow() ? View.INVISIBLE : View.VISIBLE);
		viewHolder.label.setText(info.getTitle());
		viewHolder.value.setText(info.getValue());
		viewHolder.value.setSingleLine(info.isSimpleLine());
		// A positive drawable id is drawn to the left of the value. Otherwise the drawables are
		// cleared, so a reused view loses an earlier icon.
		if (info.getPrefixImage() > 0) {
			viewHolder.value.setCompoundDrawablesWithIntrinsicBounds(info.getPrefixImage(), 0, 0, 0);
		} else {
			viewHolder.value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	/**
	 * Icon style: hides the label, shows the icon and tip, and uses the tip text as the visible
	 * content. Tip dots and green hint text are added for club and senior-school rows.
	 */
	private static void bindProfileInfo(ProfileRowViewHolder holder,ProfileModeInfo p){
		UserInfo user = AuthHelper.getInstance().getCurrentUser();
		byte[] bytes;
		// The senior class string is Base64-decoded so that bytes 1, 3 and 5 can be tested below.
		// With no string, a six-byte array of zeros is used, so each of those tests sees zero.
		if (!TextUtils.isEmpty(user.getSeniorClass())) {
			bytes = Base64.decode(user.getSeniorClass(), Base64.NO_WRAP);
		} else {
			bytes = new byte[] { 0, 0, 0, 0, 0, 0 };
		}
		holder.label.setVisibility(View.GONE);
		holder.signalIcon.setVisibility(View.VISIBLE);
		holder.tip.setVisibility(View.VISIBLE);
		holder.value.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_light_gray));
		// The new red dot shows when the tip text is empty, except on club rows.
		if(!TextUtils.isEmpty(p.getTip()) || p.getProfileEditType() == ProfileEditType.Club ){
			holder.newRedDot.setVisibility(View.GONE);
		}else{
			holder.newRedDot.setVisibility(View.VISIBLE);
		}
		// With an empty club tip, the tip dot shows until the club flag is set; after that,
		// greenValue is hidden and cleared.
		if(TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.Club){
			if(!Preferences.get(AppContext.getContext()).getBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false)){
				holder.tipDot.setVisibility(View.VISIBLE);
			}else{
				holder.tipDot.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.Club && TextUtils.isEmpty(user.getClubPosition())){
					holder.greenValue.setText(R.string.profile_club_tips);
					holder.greenValue.setVisibility(View.VISIBLE);
				}else{
					holder.greenValue.setVisibility(View.GONE);
					holder.greenValue.setText("");
				}
			}
		}
		// With a club tip, the dot shows while the flag is unset and there is no club position.
		// Otherwise a missing club position shows the green club hint; with a position, the hint
		// is hidden.
		if(!TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.Club){
			if(!Preferences.get(AppContext.getContext()).getBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false) && TextUtils.isEmpty(user.getClubPosition())){
				holder.tipDot.setVisibility(View.VISIBLE);
				holder.greenValue.setVisibility(View.GONE);
				holder.greenValue.setText("");
			}else{
				holder.tipDot.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.Club && TextUtils.isEmpty(user.getClubPosition())){
					holder.greenValue.setText(R.string.profile_club_tips);
					holder.greenValue.setVisibility(View.VISIBLE);
				}else{
					holder.greenValue.setVisibility(View.GONE);
					holder.greenValue.setText("");
				}
			}
		}

		// With a senior-school tip, the dot shows while the flag is unset and the senior year is
		// 0. Otherwise the green label shows the hint if the year is 0 or byte 1, 3 or 5 is zero.
		// Example: flag set, year 2010, decoded bytes {1,2,3,0,5,6} gives bytes[3] == 0, so the
		// hint shows.
		if(!TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.SeniorSchoolInfo){
			if(!Preferences.get(AppContext.getContext()).getBoolean("profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), false) && user.getSeniorYear() == 0){
				holder.tipDot.setVisibility(View.VISIBLE);
				holder.greenLabel.setVisibility(View.GONE);
			}else{
				holder.tipDot.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.SeniorSchoolInfo 
						&& (user.getSeniorYear() == 0 || bytes[1] == 0 || bytes[3] == 0 || bytes[5] == 0)){
					holder.greenLabel.setText(R.string.profile_senior_school_info_tips);
					holder.greenLabel.setVisibility(View.VISIBLE);
				}else{
					holder.greenLabel.setVisibility(View.GONE);
					holder.greenLabel.setText("");
				}
			}
		}else if(TextUtils.isEmpty(p.getTip()) && p.getProfileEditType() == ProfileEditType.SeniorSchoolInfo){
			// Without a tip, the senior-school green label is always hidden and cleared.
			holder.greenLabel.setVisibility(View.GONE);
			holder.greenLabel.setText("");
		}
		// In this style the tip view carries the content, and its hint covers the empty case.
		holder.tip.setHint(p.getHintStringRes());
		holder.tip.setText(p.getTip());
	}
}
