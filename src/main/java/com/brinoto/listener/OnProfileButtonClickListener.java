package com.brinoto.listener;

/**
 * Clicks on the profile header's add-friend, chat and more buttons.
 */
public interface OnProfileButtonClickListener {
    void onAddFriendClick();

    void onChatClick();

    void onMoreClick();
}
