package com.brinoto.adapter;

import android.content.Context;
import android.view.View;

/**
 * Footer under the friend-request tab; binds like the add-friend list's footer.
 */
public class FriendRequestFooterHolder extends AddFriendFooterHolder {

    public FriendRequestFooterHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
