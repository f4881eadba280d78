package com.brinoto.adapter;

import android.content.Context;
import android.view.View;

/**
 * A "maybe you know" user card of the friend-request tab; binds like the add-friend list's card.
 */
public class FriendUserHolder extends AddFriendUserHolder {

    public FriendUserHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
