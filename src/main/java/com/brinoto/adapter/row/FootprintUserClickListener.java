package com.brinoto.adapter.row;

import android.content.Context;
import android.view.View;

import com.brinoto.model.UserInfo;

/**
 * Holds a context and user fixed at creation and forwards each click to openUser.
 */
final class FootprintUserClickListener implements View.OnClickListener {
    private final Context context;
    private final UserInfo user;
    
    private FootprintUserClickListener(Context context, UserInfo user) {
        this.context = context;
        this.user = user;
    }
    
    public static View.OnClickListener create(Context context, UserInfo user) {
        return new FootprintUserClickListener(context, user);
    }
    
    @Override
    public void onClick(View v) {
        FootprintRowAdapter.openUser(context, user, v);
    }

}
