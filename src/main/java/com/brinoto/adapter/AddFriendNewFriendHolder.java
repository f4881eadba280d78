package com.brinoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.NewFriendFragment;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;

import java.util.List;

/**
 * Header of the add-friend list: who accepted my friend requests lately. A tap opens the new-friend
 * list.
 */
public class AddFriendNewFriendHolder extends RecyclerView.ViewHolder {

    Context context;
    CircleImageView avatarImageView;
    TextView titleTextView;
    TextView contentTextView;
    TextView timeTextView;

    public AddFriendNewFriendHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatarImageView = (CircleImageView) itemView.findViewById(R.id.newfriend_avatar_img);
        titleTextView = (TextView) itemView.findViewById(R.id.newfriend_title_txtview);
        contentTextView = (TextView) itemView.findViewById(R.id.newfriend_content_txtview);
        timeTextView = (TextView) itemView.findViewById(R.id.newfriend_time_txtview);
    }

    public void bind(final Fragment fragment, List<BeFriendInfo> newFriends, int position) {
        if (CollectionUtils.isEmpty(newFriends)) {
            return;
        }
        BeFriendInfo first = newFriends.get(0);
        titleTextView.setText(R.string.new_friends);
        avatarImageView.setUrl(first.getUser().getAvatar().getUrl(ImageSize.Image_200));
        contentTextView.setText(newFriends.size() > 1
                ? context.getString(R.string.new_friends_accepted, first.getUser().getName(), newFriends.size())
                : context.getString(R.string.new_friend_accepted, first.getUser().getName()));
        timeTextView.setText(Utils.formatTime(first.getBeFriendTime(), AppContext.getContext()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), NewFriendFragment.class, new Bundle(), v);
            }
        });
    }
}
