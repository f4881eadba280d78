package com.brinoto.adapter;

import android.content.Context;
import android.view.View;

/**
 * New-friends header of the friend-request tab; binds like the add-friend list's header.
 */
public class FriendRequestNewFriendHolder extends AddFriendNewFriendHolder {

    public FriendRequestNewFriendHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
