/*
 * Builds and fills rows for a list of people who accepted friend requests. createView inflates the
 * layout and stores a NewFriendViewHolder in the view's tag, and bindView reads that holder back,
 * so it needs a view made by createView. The user's name is made a clickable span followed by
 * fixed text. Clicks on both the avatar and the row go to the listener with the item and its
 * position. Only the first row shows the title and the last row hides its divider.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.NewFriendFragment;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.NewFriendClickableSpan;

import java.util.List;

public class AddFriendNewFriendRowAdapter {

	public static View createView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_new_friend_row, null);
		com.brinoto.adapter.row.NewFriendViewHolder vholder = new NewFriendViewHolder();
		vholder.avatarImageView = (CircleImageView) convertView.findViewById(R.id.newfriend_avatar_img);
		vholder.contentTextView = (TextView) convertView.findViewById(R.id.newfriend_content_txtview);
		vholder.timeTextView = (TextView) convertView.findViewById(R.id.newfriend_time_txtview);
		vholder.titleTextView = (TextView) convertView.findViewById(R.id.newfriend_title_txtview);
		vholder.dividerView = convertView.findViewById(R.id.divider_view);
		convertView.setTag(vholder);
		return convertView;
	}
	
	/**
	 * Reads the BeFriendInfo at position from the list; an empty list leaves the row as it was.
	 */
	public static void bindView(final NewFriendFragment fragment, View row, final List<BeFriendInfo> beFriendInfos, final int position, final AddFriendShouldAddOrDeleteClickListener listener) {
		if(!CollectionUtils.isEmpty(beFriendInfos)){
			NewFriendViewHolder vholder = (NewFriendViewHolder) row.getTag();
			// The section title appears only above the first row and is hidden again on recycled
			// rows.
			if(position == 0){
				vholder.titleTextView.setVisibility(View.VISIBLE);
			}else{
				vholder.titleTextView.setVisibility(View.GONE);
			}
			vholder.avatarImageView.setUrl(beFriendInfos.get(position).getUser().getAvatar().getUrl(ImageSize.Image_200));
			SpannableStringBuilder name = new SpannableStringBuilder(beFriendInfos.get(position).getUser().getName());
			// The span covers exactly the name, from 0 to its length, so the text appended next is
			// not clickable; for a four-character name it covers indexes 0 to 4.
			name.setSpan(new NewFriendClickableSpan(fragment, beFriendInfos.get(position), R.color.new_friend_name_link), 0, beFriendInfos.get(position).getUser().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			name.append("接受了你的好友请求");
			vholder.contentTextView.setText(name);
			vholder.timeTextView.setText(Utils.formatTime(beFriendInfos.get(position).getBeFriendTime(), AppContext.getContext()));
			
			// The avatar and the whole row make the same listener call, so both react alike.
			vholder.avatarImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onFriendAddClick(v, beFriendInfos.get(position), position);
				}
			});
			row.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onFriendAddClick(v, beFriendInfos.get(position), position);
				}
			});
			// Example: with 3 items only position 2 hides its divider.
			if(position == beFriendInfos.size() - 1){
				vholder.dividerView.setVisibility(View.GONE);
			}else{
				vholder.dividerView.setVisibility(View.VISIBLE);
			}
		}
	}
}
