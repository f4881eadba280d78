/*
 * TextView badge that shows friend status from a UserInfo.
 */
package com.brinoto.widget;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.UserInfo;

public class FriendIconView extends TextView {

    public FriendIconView(Context context) {
        super(context);

    }

    public FriendIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FriendIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FriendIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * isFriended drives every part. A friend gets no drawable, the friend_letter text, the
     * guide_dialog_bg color and GONE; anyone else gets the add icon, empty text, the badge
     * background and VISIBLE. Each call replaces all four settings, so a reused view shows no
     * leftover state.
     */
    public void setImageResource(UserInfo userInfo) {
        setCompoundDrawablesWithIntrinsicBounds(userInfo.isFriended() ? 0 : R.drawable.friend_icon_add, 0, 0, 0);
        setText(userInfo.isFriended() ? AppContext.getContext().getString(R.string.friend_letter) : "");

        if (userInfo.isFriended()) {
            setBackgroundResource(R.color.guide_dialog_bg);
        } else {
            setBackgroundResource(R.drawable.bg_friend_badge);
        }
        setVisibility(userInfo.isFriended() ? GONE : VISIBLE);
    }




}
