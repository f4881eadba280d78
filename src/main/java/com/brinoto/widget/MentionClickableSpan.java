/*
 * Clickable span for a mentioned user: it colors the text with a fixed app color and passes the
 * user to the listener when clicked.
 */
package com.brinoto.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.model.UserInfo;

public class MentionClickableSpan extends ClickableSpan {
    private UserInfo user;
    private Context context;
    private MentionSpanClickListener clickListener;

    public MentionClickableSpan(UserInfo user, Context context, MentionSpanClickListener clickListener) {
        this.user = user;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline are not applied; only this
        // color is set.
        ds.setColor(AppContext.getContext().getResources().getColor(R.color.yu_color));
    }

    @Override
    public void onClick(View view) {
        // With a null listener, a click does nothing.
        if(clickListener != null) {
            clickListener.onMentionClick(user);
        }
    }
}
