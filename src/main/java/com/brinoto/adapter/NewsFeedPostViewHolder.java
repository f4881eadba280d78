/*
 * Binds one PostInfo to a card view and routes every tap on it to a NewsFeedCommentListener. The
 * constructor looks up the child views once; bindPost fills them and attaches fresh listeners on
 * each bind, so each handler captures the post and position of the latest bind. A null post hides
 * the card completely. The bind entry point and the subclass with a paging footer both reach the
 * same bindPost.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.SpanClickMoveMethod;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

/**
 * One post card of the news feed: author, time, text, first image, like / comment / share and
 * the menu. Every action goes to the feed's NewsFeedCommentListener.
 */
public class NewsFeedPostViewHolder extends RecyclerView.ViewHolder {

    Context context;
    View postCard;
    CircleImageView avatar;
    TextView name;
    TextView time;
    TextView content;
    JiemoImageView image;
    TextView likeText;
    TextView commentText;
    TextView shareText;
    View moreButton;

    public NewsFeedPostViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        postCard = itemView.findViewById(R.id.post_card);
        avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        content = (TextView) itemView.findViewById(R.id.content);
        // a finger on an @name goes to its span, as in the comment rows; elsewhere on the words the card takes it
        content.setMovementMethod(SpanClickMoveMethod.getInstance());
        // With the text view neither clickable nor long-clickable, taps outside a span fall
        // through to the card's own click and long-click handlers.
        content.setClickable(false);
        content.setLongClickable(false);
        image = (JiemoImageView) itemView.findViewById(R.id.image);
        likeText = (TextView) itemView.findViewById(R.id.like_text);
        commentText = (TextView) itemView.findViewById(R.id.comment_text);
        shareText = (TextView) itemView.findViewById(R.id.share_text);
        moreButton = itemView.findViewById(R.id.more_button);
    }

    /**
     * Delegates to bindPost using only the context, post, position, listener and mention listener.
     */
    public void bind(NewFeedFragment fragment, Context context, PostInfo post, int position, NewsFeedCommentListener listener,
                     boolean hasLocalFailPost, View.OnClickListener clickListener, MentionSpanClickListener mentionClickListener) {
        bindPost(context, post, position, listener, mentionClickListener);
    }

    void bindPost(final Context context, final PostInfo post, final int position, final NewsFeedCommentListener listener,
                  MentionSpanClickListener mentionClickListener) {
        // A null post hides the card and returns before any listener is attached, so the card's
        // old listeners stay set but cannot be reached while it is hidden.
        if (post == null) {
            postCard.setVisibility(View.GONE);
            return;
        }
        postCard.setVisibility(View.VISIBLE);
        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null) {
                avatar.setUrl(post.getUser().getAvatar().getUrl(ImageSize.Image_200));
            }
            name.setText(post.getUser().getName());
        }
        time.setText(Utils.formatTime(post.getCreateTime(), context));
        // The text is cleared first so a recycled holder does not keep the previous post's words
        // ahead of what appendContent writes.
        content.setText("");
        content.setVisibility(TextUtils.isEmpty(post.getContent()) ? View.GONE : View.VISIBLE);
        Utils.appendContent(context, content, post.getContent(), post.getAt(), true, mentionClickListener);
        // Only the first image is shown, at the 640 size; a post with no images, or a null image
        // list, hides the image view.
        if (CollectionUtils.isEmpty(post.getImages())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setUrl(post.getImages().get(0).getUrl(ImageSize.Image_640));
        }
        likeText.setText(String.valueOf(post.getFavCount()));
        likeText.setSelected(post.isFaved());
        commentText.setText(String.valueOf(post.getCommentCount()));
        // A single listener is shared by the avatar and the name, so both open the author's
        // profile.
        View.OnClickListener authorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiemoUserFragment.openProfileFromAuthor(context, post.getUser());
            }
        };
        avatar.setOnClickListener(authorClick);
        name.setOnClickListener(authorClick);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post's image viewer at index 0, the one image shown on the card, and
                // passes the tapped view.
                GestureMultipleImageFragment.startWithPost(context, post, 0, v);
            }
        });
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the like text view and the whole item view along with the post and
                // position, so the listener can update the card in place.
                listener.onLikeClick(likeText, post, position, null, null, itemView);
            }
        });
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostCommentClick(post, position);
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostShare(v, post, position);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostReport(v, post, position);
            }
        });
        postCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostClick(v, post, position);
            }
        });
        postCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onPostLongClick(v, post, position);
                // Returning true consumes the long press, so the card's click handler does not
                // also fire when the finger is lifted.
                return true;
            }
        });
    }
}
