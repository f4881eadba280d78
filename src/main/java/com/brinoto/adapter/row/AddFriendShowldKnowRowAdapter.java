/*
 * Builds and fills rows for a list of recommended users. createView inflates the layout and stores
 * a RecommendUserViewHolder in the view's tag, and bindView reads that holder back. bindView sets
 * the avatar and name and builds a short reason text from the item's flags. It then chooses the
 * content line and which buttons show, using a per-user state from AddFriendShouldDoWhatStore and
 * the failed-request set in Variables. Add, delete and row clicks go to the listener. The add and
 * delete calls also pass the button container, send-message view and content view, so the listener
 * can change the row in place.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.widget.CircleImageView;

public class AddFriendShowldKnowRowAdapter {

	public static View createView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_recommend_row, null);
		RecommendUserViewHolder vholder = new RecommendUserViewHolder();
		vholder.avatarImageView = (CircleImageView) convertView.findViewById(R.id.add_friend_avatar_img);
		vholder.nameTextView = (TextView) convertView.findViewById(R.id.name_txtview);
		vholder.contentTextView = (TextView) convertView.findViewById(R.id.content_txtview);
		vholder.titleTextView = (TextView) convertView.findViewById(R.id.add_friend_recommend_name_title_tv);
		vholder.addTextView = (TextView) convertView.findViewById(R.id.add_friend_img);
		vholder.deleteTextView = (TextView) convertView.findViewById(R.id.add_friend_delete_btn);
		vholder.dividerView = convertView.findViewById(R.id.divider_view);
		vholder.buttonContainer = convertView.findViewById(R.id.button_container);
		vholder.sendMessageTextView = (TextView) convertView.findViewById(R.id.send_msg); 
		convertView.setTag(vholder);
		return convertView;
	}
	
	/**
	 * Needs a row made by createView. recommendBySchoolPosition and recommendBySchoolCount decide
	 * where the same-school title appears, and itemCount decides where the divider is hidden.
	 */
	public static void bindView(final Fragment fragment, View row, final RecommendUserInfo item, final int position, int recommendBySchoolPosition, int recommendBySchoolCount, final AddFriendShouldAddOrDeleteClickListener listener, final int itemCount) {
		final RecommendUserViewHolder vholder = (RecommendUserViewHolder) row.getTag();
		StringBuilder desc = new StringBuilder();
		// descType limits how many reasons fit: each appended reason raises it by one, and later
		// reasons are added only while it is below 3.
		int descType = 1;
		// The title appears only at the given position, and only when that group has at least one
		// user.
		if(position == recommendBySchoolPosition && recommendBySchoolCount > 0){
			vholder.titleTextView.setVisibility(View.VISIBLE);
			vholder.titleTextView.setText(R.string.add_same_school_friend);
		}else{
			vholder.titleTextView.setVisibility(View.GONE);
		}
		
		UserInfo recommendUser = item.getRecommendUser();
		if(recommendUser != null){
			vholder.avatarImageView.setUrl(recommendUser.getAvatar().getUrl(ImageSize.Image_200));
			vholder.nameTextView.setText(recommendUser.getName());
			
			
			
			// At most three reasons are shown in the description
			if(item != null){
				// Being in contacts sets descType to 3, which blocks every later reason. A
				// mutual-friend count sets it to 2, which leaves room for one more reason.
				if(item.isInContacts()){
					desc.append("手机通讯录好友");
					descType = 3;
				}else{
					if(item.getJiemoMutualFriendCount() > 0){
						desc.append(item.getJiemoMutualFriendCount() + "个共同好友");
						descType = 2;
					}
				}
				
				// Trace: not in contacts, 5 mutual friends, same university class and same club.
				// The count sets descType to 2, the class reason raises it to 3, and the club is
				// skipped. With no contacts or mutual friends, at most two reasons are joined.
				if(item.isSameUniversityClass() && descType < 3){
					if(desc.length() > 0){
						desc.append("，大学同班");
						descType++;
					}else{
						desc.append("大学同班");
						descType++;
					}
					
				}
				if(item.isSameSeniorClass() && descType < 3){
					if(desc.length() > 0){
						desc.append("，高中同班");
						descType++;
					}else{
						desc.append("高中同班");
						descType++;
					}
					
				}
				// Major is left out when the class already matched, and academy is left out when
				// class or major matched, so no overlapping school reasons are repeated.
				if(item.isSameMajor() && !item.isSameUniversityClass() && descType < 3){
					if(desc.length() > 0){
						desc.append("，同校同专业");
						descType++;
					}else{
						desc.append("同校同专业");
						descType++;
					}
					
				}
				if(item.isSameAcademy() && !item.isSameUniversityClass() && !item.isSameMajor() && descType < 3){
					if(desc.length() > 0){
						desc.append("，同学院");
						descType++;
					}else{
						desc.append("同学院");
						descType++;
					}
					
				}
				if(item.isSameClub() && descType < 3){
					if(desc.length() > 0){
						desc.append("，同社团");
						descType++;
					}else{
						desc.append("同社团");
						descType++;
					}
					
				}
				if(item.isSeniorSchoolClassmate() && descType < 3 && !item.isSameSeniorClass()){
					if(desc.length() > 0){
						desc.append("，同高中");
						descType++;
					}else{
						desc.append("同高中");
						descType++;
					}
					
				}
				if(item.isSameUniversityandFellow() && descType < 3){
					if(desc.length() > 0){
						desc.append("，同校老乡");
						descType++;
					}else{
						desc.append("同校老乡");
						descType++;
					}
					
					
				}
				
				// Hometown is left out when a high-school class or high-school reason already
				// applies.
				if(item.isFellow() && descType < 3 && !item.isSameSeniorClass() && !item.isSeniorSchoolClassmate()){
					if(desc.length() > 0){
						desc.append("，老乡");
						descType++;
					}else{
						desc.append("老乡");
						descType++;
					}
					
				}
				if(item.isSuperStar() && descType < 3){
					if(desc.length() > 0){
						desc.append("，校园人气之星");
						descType++;
					}else{
						desc.append("校园人气之星");
						descType++;
					}
					
				}
				
				if (item.isUndergraduateAlumni() && descType < 3) {
					if (desc.length() > 0 ) {
						desc.append("，本科校友");
						descType++;
					} else {
						desc.append("本科校友");
						descType++;
					}
				}
			}
			
			
			
			
		}
		
		// This is null when there is no recommended user or when the store has no state for that
		// id.
		Integer shouldDoWhatInt = recommendUser == null ? null : AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).getShouldDoWhat(recommendUser.getId());
		if(shouldDoWhatInt != null){
			// Only the stored values 3, 7 and 8 are handled; any other value changes none of the
			// button, send-message or content views.
			if(shouldDoWhatInt.intValue() == 3){
				vholder.buttonContainer.setVisibility(View.GONE);
				vholder.sendMessageTextView.setVisibility(View.GONE);
				vholder.contentTextView.setText("好友请求已发送");
				vholder.contentTextView.setVisibility(View.VISIBLE);
			}else if(shouldDoWhatInt.intValue() == 7 || shouldDoWhatInt.intValue() == 8){
				vholder.buttonContainer.setVisibility(View.VISIBLE);
				vholder.sendMessageTextView.setVisibility(View.GONE);
				
				// recommendUser is non-null here, because a stored state is only looked up for a
				// non-null user. A recorded failed request takes the place of the reason text.
				if(Variables.getAddFriendRequestFailedSet().contains(recommendUser.getId())){
					vholder.contentTextView.setText("请求发送失败");
					vholder.contentTextView.setVisibility(View.VISIBLE);
				}else{
					if(!desc.toString().isEmpty()){
						vholder.contentTextView.setText(desc.toString());
						vholder.contentTextView.setVisibility(View.VISIBLE);
					}else{
						vholder.contentTextView.setVisibility(View.GONE);
					}
				}
				
			}
		}else{
			// With no stored state the buttons show, and the text comes from the failed-request
			// check or from the reasons built above.
			vholder.buttonContainer.setVisibility(View.VISIBLE);
			vholder.sendMessageTextView.setVisibility(View.GONE);
			
			if(recommendUser != null && Variables.getAddFriendRequestFailedSet().contains(recommendUser.getId())){
				vholder.contentTextView.setText("请求发送失败");
				vholder.contentTextView.setVisibility(View.VISIBLE);
			}else{
				if(!desc.toString().isEmpty()){
					vholder.contentTextView.setText(desc.toString());
					vholder.contentTextView.setVisibility(View.VISIBLE);
				}else{
					vholder.contentTextView.setVisibility(View.GONE);
				}
			}
		}
		
		
		
		// Listeners are set again on every bind so they capture this row's item and position, not
		// those of the row the view was recycled from.
		vholder.addTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRecommendAddClickWithViews(v, item, position, vholder.buttonContainer, vholder.sendMessageTextView, vholder.contentTextView);
			}
		});
		vholder.deleteTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRecommendDeleteClickWithViews(v, item, position, vholder.buttonContainer, vholder.sendMessageTextView, vholder.contentTextView);
			}
		});
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRecommendAddClick(v, item, position);
			}
		});
		// Example: with itemCount 10 the divider is hidden only at position 8.
		if(position == itemCount - 2){
			vholder.dividerView.setVisibility(View.GONE);
		}else{
			vholder.dividerView.setVisibility(View.VISIBLE);
		}
	}
}
