/*
 * Binds footprint rows, each showing a user who left a footprint and when, in one of two modes
 * chosen by showSwitch. With showSwitch false the avatar is drawn in grayscale, the user's name
 * and school line are shown and tapping opens the profile; with it true the avatar is blurred, a
 * fixed "see you" text replaces the name and tapping opens a dialog that leads to the image upload
 * screen. newView caches child views in a CircleUserHolder tag that bindView reads back, and long
 * clicks in either mode are passed to the row listener.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.FootprintInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;

public class FootprintRowAdapter {


    /**
     * Inflates without a parent and stores the holder as the tag; note that descView carries the
     * user's name and nameView carries the time when bound.
     */
    public static View newView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_footprint, null);
        CircleUserHolder holder = new CircleUserHolder();
        holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_view_2);
        holder.descView = (TextView) convertView.findViewById(R.id.name_view_5);
        holder.divider = convertView.findViewById(R.id.divider_2);
        holder.timeView = (TextView) convertView.findViewById(R.id.time_view_2);
        holder.nameView = (TextView) convertView.findViewById(R.id.time_view_4);
        convertView.setTag(holder);
        return convertView;
    }

    public static void bindView(
            final Context context,
            View convertView,
            final FootprintInfo footprintInfo,
            int position,
            final OnRowAdapterClickListener<FootprintInfo> listener,
            boolean showSwitch
    ) {
        // Rows whose footprint or user is null are left untouched.
        if (footprintInfo != null) {
            final UserInfo user = footprintInfo.getUser();
            if (user != null) {
                CircleUserHolder holder = (CircleUserHolder) convertView.getTag();
                // The long-click handler calls the listener unconditionally, so a listener must be
                // supplied whenever long clicks can occur.
                convertView.setOnLongClickListener(v -> onItemLongClick(listener, footprintInfo, position, v));
                // Zero means no badge, so a user who is neither superstar nor star has any earlier
                // badge cleared; superstar wins over star.
                int badgeResId = 0;
                if (user.isSuperstar()) {
                    badgeResId = R.drawable.superstar_icon_trans;
                } else if (user.isStar()) {
                    badgeResId = R.drawable.star_trans_bg;
                }
                holder.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        badgeResId, 0);
                // The formatted footprint time is shown in both modes.
                holder.nameView.setText(Utils.formatTime(footprintInfo.getTime()));
                if (!showSwitch) {
                    holder.avatarView.setEffect(JiemoImageView.EFFECT_GRAYSCALE);
                    convertView.setOnClickListener(v -> openUser(context, user, v));

                    holder.descView.setText(user.getName());
                    holder.timeView.setVisibility(View.VISIBLE);
                    // Each present part is followed by a slash before the year, e.g. school S,
                    // academy A and year 3 give "S/A/3", and no school or academy gives just the
                    // year.
                    StringBuilder iconBuilder = new StringBuilder();
                    if (user.getSchool() != null) {
                        iconBuilder.append(user.getSchool().getName()).append("/");
                    }
                    if (user.getAcademy() != null) {
                        iconBuilder.append(user.getAcademy().getName()).append("/");
                    }
                    iconBuilder.append(user.getYear());
                    holder.timeView.setText(iconBuilder.toString());
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.avatarView.setEffect(JiemoImageView.EFFECT_BLUR);
                    holder.divider.setVisibility(View.VISIBLE);
                    // In this mode the row no longer opens the profile; a tap shows the upload
                    // dialog instead.
                    convertView.setOnClickListener(v -> showUploadDialog(context, v));
                    holder.timeView.setVisibility(View.GONE);
                    holder.descView.setText(R.string.see_you);
                }
                if (user.getAvatar() != null) {
                    // The blurred avatar loads the smaller 120 size, the clear one the 200 size.
                    if (showSwitch) {
                        holder.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_120));
                    } else {
                        holder.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
                    }
                } else {
                    holder.avatarView.setImageResource(R.drawable.author_default);
                }
            }
        }
    }

    /**
     * On item long click.
     *
     * @param listener       the listener
     * @param entryInfo      the entry info
     * @param position       the position
     * @return if event was consumed.
     */
    static boolean onItemLongClick(OnRowAdapterClickListener listener, FootprintInfo entryInfo, int position, View view) {
        listener.onRowLongClick(view, entryInfo, position);
        return true;
    }

    /**
     * Open user.
     *
     * @param context the context
     * @param user    the user
     * @param view    the view
     */
    static void openUser(Context context, UserInfo user, View view) {
        JiemoUserFragment.openProfile(context, user);
    }

    /**
     * Shows the upload dialog.
     *
     * @param context the context
     * @param view    the view
     */
    static void showUploadDialog(Context context, View view) {
        JiemoDialogBuilder builder = new JiemoDialogBuilder(context);
        builder.setTitle(R.string.unstar_title)
                .setMessage(R.string.unstar_message)
                .setPositiveButton(R.string.unstar_positive, (dialog, which) -> onUploadConfirm(context, dialog, which))
                .setNegativeButton(R.string.unstar_negative, null)
                .create().show();
    }

    /**
     * On upload confirm.
     *
     * @param context the context
     * @param dialog  the dialog
     * @param which   the which
     */
    static void onUploadConfirm(Context context, DialogInterface dialog, int which) {
        FragmentUtils.startFragmentActivityFromView(context, GuideUploadImageFragment.class, null, null);
    }
}
