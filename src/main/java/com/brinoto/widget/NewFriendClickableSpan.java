/*
 * Clickable span for a friend entry that keeps the default link styling except for its color and
 * underline.
 */
package com.brinoto.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.fragment.NewFriendFragment;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.utils.Log;

public class NewFriendClickableSpan extends ClickableSpan {
    protected NewFriendFragment fragment;
    protected BeFriendInfo friendInfo;
    protected int colorRes;

    public NewFriendClickableSpan(NewFriendFragment fragment, BeFriendInfo friendInfo, int colorRes) {
        this.fragment = fragment;
        this.friendInfo = friendInfo;
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so the color and underline set after it take effect.
        super.updateDrawState(ds);
        // colorRes is a color resource id, looked up through the application context on every
        // draw.
        ds.setColor(AppContext.getContext().getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // A click only writes a debug log entry.
        Log.debug("lll","++++++++++++个人详细主页");
    }
}
