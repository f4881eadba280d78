package com.brinoto.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinoto.fragment.JiemoProfileFragment;
import com.brinoto.model.UserInfo;

/**
 * A replied-to user's name in a comment: drawn in the given color resource without underline, a
 * tap opens that user's profile.
 */
public class CommentReplyClickableSpan extends ClickableSpan {
    protected String keyword;
    protected UserInfo user;
    protected Context context;
    protected int colorRes;

    public CommentReplyClickableSpan(String keyword, UserInfo user, Context context, int colorRes) {
        this.keyword = keyword;
        this.user = user;
        this.context = context;
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        JiemoProfileFragment.showProfile(context, user);
    }
}
