/*
 * Builds and fills one comment line under a news feed post. bindView writes the author's name as a
 * clickable span. For a reply, it then adds the reply word and the replied user's name as a second
 * span, followed by a colon and the comment body with mentions. A long press hands the plain
 * comment text to the listener, and a tap reports the comment with an offset worked out from the
 * container and footer.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.FeedCommentSpan;
import com.brinoto.widget.SpanClickEmojiconTextView;
import com.brinoto.widget.SpanClickMoveMethod;

public class NewsFeedCommentRowAdapter {

    public static View createView(final Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.newsfeed_comment_row_layout, null);
        NewsFeedCommentHolder holder = new NewsFeedCommentHolder();
        holder.text = (SpanClickEmojiconTextView) v.findViewById(R.id.text);
        v.setTag(holder);
        return v;
    }

    public static void bindView(final Context context,final CommentInfo comment,final int count,final int position,final View container,final View footer,
                                final NewsFeedCommentListener listener, final PostInfo post,  final View itemView,final MentionSpanClickListener mentionSpanClickListener) {
        if (comment == null)
            return;
        // The holder is read from footer's tag, not container's, so footer must be the view that
        // createView returned.
        NewsFeedCommentHolder holder = (NewsFeedCommentHolder) footer.getTag();
        FeedCommentSpan span = new FeedCommentSpan("", comment.getAuthor(), context, R.color.app_text_highlight,listener);
        // The author and the author's name must be non-null. The span covers the whole name.
        SpannableString sp = new SpannableString(comment.getAuthor().getName());
        sp.setSpan(span, 0, comment.getAuthor().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.text.setText(sp);
        if (comment.getReply() != null) {
            FeedCommentSpan span2 = new FeedCommentSpan("", comment.getReply(), context,R.color.app_text_highlight, listener);
            SpannableString sp2 = new SpannableString(comment.getReply().getName());
            sp2.setSpan(span2, 0, comment.getReply().getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.text.append(AppContext.getContext().getString(R.string.reply));
            holder.text.append(sp2);
        }
        holder.text.append(": ");
        Utils.appendContent(context, holder.text, comment.getContent(), comment.getAt(), true,mentionSpanClickListener);
        // The span movement method lets the name, reply and mention spans take taps inside the
        // text view.
        holder.text.setMovementMethod(SpanClickMoveMethod.getInstance());
        holder.text.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTopicClick(Utils.toPlainText(comment.getContent(),comment.getAt()));
                }
                // Returning true consumes the long press even when no listener is set, so a click
                // does not also fire after it.
                return true;
            }
        });
        holder.text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if(listener!=null){
                  // The last comment in the list passes an offset of 0.
                  if(position==count-1){
                      listener.onCommentClick(post,comment,0, itemView);
                  }else{
                      // Otherwise the offset is the container's height minus the footer's bottom,
                      // and the local position hides the parameter. For example, container top 100
                      // and bottom 600 give a height of 500, and a footer bottom of 320 gives 180.
                      int contentHeight=container.getBottom()-container.getTop();
                      int position=contentHeight-footer.getBottom();
                      listener.onCommentClick(post,comment,position, itemView);
                  }
              }
            }
        });
    }
}
