/*
 * Builds and fills a recommended-friend row. createView inflates the layout and keeps its children
 * in a RecommendUserHolder set as the view's tag, which bindView reads back. bindView passes the
 * avatar, name, school and shared-relation summary to bindUserInfo. It then sets the greeting
 * button according to whether a request was already sent. At the last-read position it shows an
 * extra line about more recommendations.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;

public class RecommendFriendRowAdapter {
	
	public static View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_recommend_friend_item, null);
		RecommendUserHolder holder = new RecommendUserHolder();

		holder.avatar = (CircleImageView) view.findViewById(R.id.user_headerview);
		holder.userLayout = (RelativeLayout) view.findViewById(R.id.recommend_user_rl);
		holder.status = (TextView) view.findViewById(R.id.user_status);
		holder.helloLayout =(LinearLayout) view.findViewById(R.id.user_hello_ll);
		holder.name = (TextView) view.findViewById(R.id.user_name);
		holder.commonInfo = (TextView) view.findViewById(R.id.common_info);
		holder.school = (TextView) view.findViewById(R.id.user_time_univert);
		holder.helloText = (TextView) view.findViewById(R.id.user_hello_tv);
		holder.friendAvatar = (CircleImageView) view.findViewById(R.id.avatar_view_2);
		holder.headerName = (TextView) view.findViewById(R.id.name_view_4);
		holder.senderName = (TextView) view.findViewById(R.id.sender_name);
		holder.friendMain = view.findViewById(R.id.card_text);
		holder.dividingLineName = (TextView) view.findViewById(R.id.dividing_line_name);

		view.setTag(holder);
		return view;
	}

	/**
	 * The extra line shows only when position equals lastReadPosition and friendCount is positive.
	 * bindUserInfo hides it first, so other positions stay hidden on a reused view.
	 */
	public static void bindView(Fragment fragment,View view, final RecommendUserInfo recommendUserInfo, int position, int lastReadPosition,
			int friendCount, int recommendCount) {

		RecommendUserHolder holder = (RecommendUserHolder) view.getTag();
		bindUserInfo(fragment, holder, recommendUserInfo);
		// After a request is sent, the button is greyed and its listener removed, so this row
		// cannot send again. Otherwise a SendGreetClickListener gets the info, the fragment and
		// the button.
		if (recommendUserInfo.isSendRequested()) {
			holder.status.setText(fragment.getString(R.string.has_sent_greet));
			holder.status.setTextColor(fragment.getResources().getColor(R.color.btn_txt_gray));
			holder.status.setBackgroundResource(R.color.guide_dialog_bg);
			holder.status.setOnClickListener(null);
		} else {
			holder.status.setText("加好友");
			holder.status.setTextColor(fragment.getResources().getColor(R.color.content_green));
			holder.status.setBackgroundResource(R.drawable.btn_white_rounded_corner);
			holder.status.setOnClickListener(new SendGreetClickListener(recommendUserInfo, fragment, holder.status));
		}
		if (position == lastReadPosition && friendCount > 0) {
			holder.helloText.setVisibility(View.VISIBLE);
			holder.helloText.setText(R.string.more_recommend_user);
		}
		
		// The long-click handler and background are reset so a reused view does not keep another
		// row's handler or colour.
		view.setOnLongClickListener(null);
		view.setBackgroundResource(R.color.bg_content_panel_white);
	}

	/**
	 * Builds the summary from relation flags in a fixed order, limited by showCount. Contacts set
	 * the count to 3 and mutual friends to 2; otherwise it starts at 1. Each later flag adds one
	 * while the count is under 3, with a bullet separator between entries.
	 */
	public static void bindUserInfo(final Fragment fragment,RecommendUserHolder holder, RecommendUserInfo recommendUserInfo) {
		int showCount = 1;
		StringBuilder builder = new StringBuilder();
		final UserInfo user = recommendUserInfo.getUser();
		if(user != null){
			holder.avatar.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
			// Tapping the user area opens the user screen with from_send 3, the user id and
			// isFromWhere true, starting from the tapped view.
			holder.userLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("from_send", 3);
					bundle.putString("user_id", user.getId());
					bundle.putBoolean("isFromWhere", true);
					FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, v);
				}
			});
			holder.name.setText(user.getName());
			holder.school.setText(user.getSchool().getName());
			// Example: not in contacts, 4 mutual friends (count 2), same university class (count
			// 3) and also fellow. The result is the mutual-friend text and the university-class
			// text; fellow is skipped because the count reached 3. A contacts match leaves room
			// for no other flag.
			if(recommendUserInfo.isInContacts()){
				builder.append("手机通讯录好友");
				showCount = 3;
			}
			else if(recommendUserInfo.getMutualFriendsCount() > 0){
				builder.append(recommendUserInfo.getMutualFriendsCount() + "个共同好友");
				showCount = 2;
			}
			if(recommendUserInfo.isSameUniversityClass() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"大学同班");
					showCount ++;
				}else{
					builder.append("大学同班");
					showCount ++;
				}
			}
			if(recommendUserInfo.isSameSeniorClass() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"高中同班");
					showCount ++;
				}else{
					builder.append("高中同班");
					showCount ++;
				}
			}
			if(recommendUserInfo.isSeniorSchoolClassmate() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"同高中");
					showCount ++;
				}else{
					builder.append("同高中");
					showCount ++;
				}
			}
			if(recommendUserInfo.isFellow() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"老乡");
					showCount ++;
				}else{
					builder.append("老乡");
					showCount ++;
				}
			}
			if(recommendUserInfo.isSameClub() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"同社团");
					showCount ++;
				}else{
					builder.append("同社团");
					showCount ++;
				}
			}
			if(recommendUserInfo.isSameMajor() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"同专业");
					showCount ++;
				}else{
					builder.append("同专业");
					showCount ++;
				}
			}
			if(recommendUserInfo.isUndergraduateAlumni() && showCount < 3){
				if(builder.length() > 0){
					builder.append("  •  "+"本科校友");
					showCount  ++;
				}else{
					builder.append("本科校友");
					showCount ++;
				}
			}
			// The superstar text is used only when no relation text was added.
			if(recommendUserInfo.getUser().isSuperstar() && builder.length() == 0){
				builder.append("校园人气之星");
			}
		}
		// The summary is hidden when empty, which includes the case where the info has no user.
		if(!builder.toString().isEmpty()){
			holder.commonInfo.setVisibility(View.VISIBLE);
			holder.commonInfo.setText(builder.toString());
		} else {
			holder.commonInfo.setVisibility(View.GONE);
		}
		// The hello line and layout are reset here; bindView may turn the line back on.
		holder.helloText.setVisibility(View.GONE);
		holder.helloLayout.setVisibility(View.GONE);
		holder.helloLayout.setOnClickListener(null);
	}
}
