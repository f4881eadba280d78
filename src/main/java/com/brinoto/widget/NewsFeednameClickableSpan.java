/*
 * Clickable user name inside a feed item. It styles the name, and on click it logs an analytics
 * event chosen by the kind of feed, then opens a profile or personal feed. clickType 1 hands the
 * post's user to the comment listener. clickType 2 acts on the original post's user, and the
 * fragment's isMini, isMine and isProfile flags decide which screen opens.
 */
package com.brinoto.widget;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.JiemoProfileFragment;
import com.brinoto.fragment.MiniFeedFragment;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.fragment.ProfileFragment;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.PostInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;

public class NewsFeednameClickableSpan extends ClickableSpan {

    protected NewFeedFragment fragment;
    protected PostInfo post;
    protected int colorRes;
    protected int textSize;
    protected int clickType;
    protected NewsFeedCommentListener commentListener;

    public NewsFeednameClickableSpan(NewFeedFragment fragment, PostInfo post, int colorRes, int clickType, int textSize,NewsFeedCommentListener listener) {
        this.fragment = fragment;
        this.post = post;
        this.colorRes = colorRes;
        this.textSize = textSize;
        this.clickType = clickType;
        this.commentListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only the color and the size change.
        ds.setColor(AppContext.getContext().getResources().getColor(colorRes));
        // textSize is passed through ViewUtils.dpToPx before it is applied.
        ds.setTextSize(ViewUtils.dpToPx(AppContext.getContext(), textSize));
    }

    @Override
    public void onClick(View view) {
        // The analytics event is logged for every clickType, including values other than 1 and 2,
        // which then do nothing more.
        if (!fragment.isMini()) {
            AnalyticsManager.getAnalyticsLogger().logEvent("newsfeed_othersname");
        } else {
            if (fragment.isMine()) {
                AnalyticsManager.getAnalyticsLogger().logEvent("myminifeed_othersname");
            } else {
                AnalyticsManager.getAnalyticsLogger().logEvent("othersminifeed_othersname");
            }
        }

        if (clickType == 1) {
            // commentListener must be non-null for clickType 1.
            commentListener.onUserAvatarClick(post.getUser().toUserInfo());
        } else if (clickType == 2) {
            if (!fragment.isMini()) {
                // In the main feed, an original author who is the signed-in user gets their own
                // mini feed; any other user gets a profile page.
                if (TextUtils.equals(post.getOriginPost().getUser().getId(), AuthHelper.getInstance().getUserUid())) {
                    MiniFeedFragment.startWithUser(fragment.getActivity(), post.getOriginPost().getUser().toUserInfo());
                } else {
                    JiemoProfileFragment.showProfile(fragment.getActivity(), post.getOriginPost().getUser().toUserInfo());
                }
            } else {
                if (fragment.isMine()) {
                    // In the viewer's own mini feed, a poster who is also the original author
                    // opens ProfileFragment with from_newsfeed set to true; otherwise the original
                    // author's profile opens.
                    if (TextUtils.equals(post.getUser().getId(), post.getOriginPost().getUser().getId())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("from_newsfeed", true);
                        FragmentUtils.startFragmentActivity(fragment.getActivity(), new ProfileFragment(), bundle);
                    } else {
                        JiemoProfileFragment.showProfile(fragment.getActivity(), post.getOriginPost().getUser().toUserInfo());
                    }

                } else {
                    // In another user's mini feed, when the poster and original author match, a
                    // click inside a profile fragment does nothing.
                    if (TextUtils.equals(post.getUser().getId(), post.getOriginPost().getUser().getId())) {
                        if (!fragment.isProfile()) {
                            JiemoProfileFragment.showProfile(fragment.getActivity(), post.getOriginPost().getUser().toUserInfo());
                        }
                    } else {
                        JiemoProfileFragment.showProfile(fragment.getActivity(), post.getOriginPost().getUser().toUserInfo());
                    }
                }
            }

        }

    }
}
