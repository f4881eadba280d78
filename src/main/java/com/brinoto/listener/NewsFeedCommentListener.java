/*
 * Callbacks that a news feed list hands to its host. There are per-post actions (like, share,
 * report, delete, long press, comment, detail) keyed by PostInfo and adapter position, and user
 * and recommended-user taps. List-level events are refresh, load-more, retry, scroll and a
 * footer's more tap. Many methods also pass the views involved so the host can update or animate
 * them in place. hasMore is the only method that returns a value to the list.
 */
package com.brinoto.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.model.CommentInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.HeartBreakView;

import java.util.List;

public interface NewsFeedCommentListener {
    void onRetry();

    void onUserAvatarClick(UserInfo userInfo);

    /**
     * Passes the recommended user's add, delete and follow labels, avatar, parent RecyclerView,
     * position and enclosing layout, so the handler can change that row directly.
     */
    void onRecommendUserAction(RecommendUserInfo userInfo,
                               TextView addText,
                               TextView deleteText,
                               TextView followText,
                               ImageView userAvatar,
                               RecyclerView parent,
                               int position,
                               RelativeLayout layout);

    void onRecommendUserClick(RecommendUserInfo userInfo);

    /**
     * Passes the like label together with the HeartBreakView, FavHeartLayout and layout views of
     * the post at this position.
     */
    void onLikeClick(TextView likeText, PostInfo postInfo, int position,
                     HeartBreakView heartBreakView, FavHeartLayout favHeartLayout, View layout);

    void onPostShare(View view, PostInfo postInfo, int position);

    void onPostClick(View postCard, PostInfo postInfo, int position);

    void onPostReport(View popView, PostInfo postInfo, int position);

    void onPostLongClick(View postCard, PostInfo postInfo, int position);

    void onPostCommentClick(PostInfo postInfo, int position);

    void onPostLike(PostInfo postInfo, int position);

    void onPostDetail(PostInfo postInfo);

    void onRefresh();

    void onLoadMore();

    /**
     * The only query in the interface: the list reads this boolean from the host instead of being
     * told.
     */
    boolean hasMore();

    void onCommentClick(PostInfo postInfo, CommentInfo commentInfo, int position, View view);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPostDelete(View popView, PostInfo postInfo, int position);

    /**
     * Carries the RecyclerView, position, tag strings and the int oppLike as they are.
     */
    void onTagsClick(RecyclerView recyclerView, int position, List<String> tags, int oppLike);

    void onUserFollowClick(UserInfo userInfo);

    void onUserNameClick(UserInfo userInfo);

    void onTopicClick(String content);

    void onMoreClick(View footer);
}
