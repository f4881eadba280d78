package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.widget.JiemoImageView;

/**
 * First row of the news feed: it shows the feed's cover in the header, and a tip while my last post
 * failed to publish; a tap offers to retry it.
 */
public class NewsFeedTipViewHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView tipText;

    public NewsFeedTipViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tipText = (TextView) itemView.findViewById(R.id.tip_text);
    }

    public void bind(Context context, final NewFeedFragment fragment, boolean hasLocalFailPost) {
        // the first item shows the cover it is given in the feed's header
        if (fragment.headerView instanceof JiemoImageView && fragment.coverUrl != null) ((JiemoImageView) fragment.headerView).setUrl(fragment.coverUrl);
        tipText.setVisibility(hasLocalFailPost ? View.VISIBLE : View.GONE);
        tipText.setText(R.string.newsfeed_post_failed_tip);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onRetry();
            }
        });
    }
}
