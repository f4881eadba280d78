/*
 * A comment span that reports a tap on a user name to a NewsFeedCommentListener. A click that
 * arrives while the host ClickableSpanEmojiconTextView reports isInTouchEvent is dropped.
 * Otherwise that view is told to suppress its next click before the listener gets the user.
 */
package com.brinoto.widget;

import android.content.Context;
import android.view.View;

import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.emojicon.ClickableSpanEmojiconTextView;

public class FeedCommentSpan extends CommentReplyClickableSpan{

    protected NewsFeedCommentListener listener;

    public FeedCommentSpan(String highlightColor, UserInfo user, Context context, int highlightBackgroundColor, NewsFeedCommentListener listener) {
        super(highlightColor, user, context, highlightBackgroundColor);
        this.listener = listener;
    }

    @Override
    public void onClick(View tv) {
        if(tv instanceof ClickableSpanEmojiconTextView
                && ((ClickableSpanEmojiconTextView) tv).isInTouchEvent()){
            return;
        }
        if(tv instanceof ClickableSpanEmojiconTextView){
            ((ClickableSpanEmojiconTextView) tv).suppressNextClick();
        }
        listener.onUserNameClick(user);
    }
}
