/*
 * Binds the profile header and forwards its three button taps to the adapter's profile button
 * listener. The holder registers itself as the click listener once, in its constructor, and tells
 * the buttons apart by identity. bind prefers the user inside matchedFriendInfo and falls back to
 * the adapter's userInfo; the same null check also decides which buttons are shown.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.CircleImageView;

/**
 * Header row of a profile page: the user's avatar, name, school and signature, and the add-friend,
 * chat and more buttons, which report to the adapter's OnProfileButtonClickListener.
 */
public class ProfileHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final JiemoProfileAdapter adapter;
    CircleImageView avatar;
    TextView name;
    TextView school;
    TextView signature;
    TextView addFriendButton;
    TextView chatButton;
    View moreButton;

    public ProfileHeaderHolder(JiemoProfileAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        school = (TextView) itemView.findViewById(R.id.school);
        signature = (TextView) itemView.findViewById(R.id.signature);
        addFriendButton = (TextView) itemView.findViewById(R.id.add_friend_button);
        chatButton = (TextView) itemView.findViewById(R.id.chat_button);
        moreButton = itemView.findViewById(R.id.more_button);
        addFriendButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * Before the profile has loaded only the user the adapter was given is shown.
     */
    public void bind(MatchedFriendInfo matchedFriendInfo) {
        // If both the matched info and the adapter's user are null, nothing is bound and the views
        // keep whatever they showed before.
        UserInfo user = matchedFriendInfo != null ? matchedFriendInfo.getUser() : adapter.userInfo;
        if (user == null) {
            return;
        }
        if (user.getAvatar() != null) {
            avatar.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        }
        name.setText(user.getName());
        // Superstar takes priority over star; a resource id of 0 removes the badge, so a plain
        // user shows none.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                user.isSuperstar() ? R.drawable.badge_superstar : user.isStar() ? R.drawable.badge_star : 0, 0);
        school.setText(user.getSchool() != null ? user.getSchool().getName() : "");
        signature.setVisibility(TextUtils.isEmpty(user.getSignature()) ? View.GONE : View.VISIBLE);
        signature.setText(user.getSignature());
        boolean friended = matchedFriendInfo != null && matchedFriendInfo.isFriended();
        // Add-friend appears only when the profile has loaded and the two are not friends yet: a
        // null matchedFriendInfo or a friended one hides it.
        addFriendButton.setVisibility(matchedFriendInfo == null || friended ? View.GONE : View.VISIBLE);
        // Chat depends only on whether the profile has loaded, so friends and non-friends both see
        // it.
        chatButton.setVisibility(matchedFriendInfo == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set on the adapter after this holder was built
        // is still used; while it is null, taps do nothing.
        if (adapter.profileButtonClickListener == null) {
            return;
        }
        // Views are compared by reference; a view that matches none of the three buttons is
        // ignored.
        if (v == addFriendButton) {
            adapter.profileButtonClickListener.onAddFriendClick();
        } else if (v == chatButton) {
            adapter.profileButtonClickListener.onChatClick();
        } else if (v == moreButton) {
            adapter.profileButtonClickListener.onMoreClick();
        }
    }
}
