/*
 * Builds an avatar-and-name row. createView keeps the two child views in an AvatarNameHolder tag,
 * and bindView fills them from a UserInfo and passes clicks to the caller's listener with the row
 * position.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.CircleImageView;

public class TransMessageRowAdapter {
	
	public static View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_row_avartar_name, null);
		AvatarNameHolder mHolder = new AvatarNameHolder();
		mHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar_view_2);
		mHolder.name = (TextView) view.findViewById(R.id.name_view_4);
		view.setTag(mHolder);
		return view;
	}
	
	public static void bindView(Context context, final View view, final UserInfo user, final int position, final OnRowAdapterClickListener<UserInfo> listener) {
		// A null user returns before the view is touched, so a reused view keeps its earlier
		// content and click listener.
		if(user== null){
			return;
		}
		AvatarNameHolder mHolder = (AvatarNameHolder) view.getTag();
		// With no avatar, the default image is set, replacing any earlier row's picture.
		if(user.getAvatar() != null){
			mHolder.avatar.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
		}else{
			mHolder.avatar.setImageResource(R.drawable.default_avatar);
		}
		mHolder.name.setText(user.getName());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickView) {
				// With a null listener the click does nothing. The listener receives the row view
				// captured at bind time, plus the user and position.
				if(listener != null){
					listener.onRowClick(view, user, position);
				}
			}
		});
	}

}
