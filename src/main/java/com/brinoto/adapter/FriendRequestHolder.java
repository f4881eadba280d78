package com.brinoto.adapter;

import android.content.Context;
import android.view.View;

/**
 * A friend request card of the friend-request tab; binds like the add-friend list's card.
 */
public class FriendRequestHolder extends AddFriendRequestHolder {

    public FriendRequestHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
