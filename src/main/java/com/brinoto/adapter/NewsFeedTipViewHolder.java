package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.NewFeedFragment;

/**
 * First row of the news feed: a tip shown while my last post failed to publish; a tap offers to
 * retry it.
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
