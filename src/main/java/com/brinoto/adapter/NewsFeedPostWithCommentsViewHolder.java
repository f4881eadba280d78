package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.RecommendUserInfo;

import java.util.List;

/**
 * The closing row of the news feed: the last post, if the row still has one, and under it the
 * paging footer (load more, or the end of the feed).
 */
public class NewsFeedPostWithCommentsViewHolder extends NewsFeedPostViewHolder {

    TextView footerText;

    public NewsFeedPostWithCommentsViewHolder(View itemView, Context context) {
        super(itemView, context);
        footerText = (TextView) itemView.findViewById(R.id.footer_text);
    }

    public void bind(Context context, PostInfo post, int position, PagingState pagingState, final NewsFeedCommentListener listener,
                     List<RecommendUserInfo> shouldKnowUsers, NewFeedFragment fragment, boolean showPost) {
        bindPost(context, showPost && post != null ? post : null, position, listener, fragment);
        final boolean hasNext = pagingState != null && pagingState.isHasNext();
        footerText.setText(hasNext ? R.string.load_more : R.string.tip_bottom);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNext) {
                    listener.onMoreClick(v);
                }
            }
        });
    }
}
