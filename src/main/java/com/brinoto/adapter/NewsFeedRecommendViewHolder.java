/*
 * Binds the "may know" card of the feed: a horizontal RecyclerView of recommended users, an
 * optional guide line and a link to the add-friend screen. The holder sets up the horizontal
 * layout manager once, in its constructor. On each bind it chooses an adapter, gives it the users,
 * the card type and the RecyclerView, and attaches it to the list only when it is not attached
 * yet. guideType alone decides whether a guide line is shown and which text it carries.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.AddFriendNewFragment;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.FragmentUtils;

import java.util.List;

/**
 * The "people you may know" card inside the news feed: a horizontal list of recommended users
 * (NewsfeedMaybeKnowAdapter) and a link to the add-friend hub. type 1 is the card near the top,
 * type 2 the one further down; guideType says what the empty card suggests.
 */
public class NewsFeedRecommendViewHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView titleView;
    TextView moreView;
    TextView guideView;
    RecyclerView recyclerView;
    /**
     * Used when bind is given no adapter; created lazily on first need and then reused by every
     * later bind of this holder.
     */
    NewsfeedMaybeKnowAdapter maybeKnowAdapter;

    public NewsFeedRecommendViewHolder(View itemView, Context context, NewsfeedMaybeKnowAdapter maybeKnowAdapter) {
        super(itemView);
        this.context = context;
        this.maybeKnowAdapter = maybeKnowAdapter;
        titleView = (TextView) itemView.findViewById(R.id.title);
        moreView = (TextView) itemView.findViewById(R.id.more);
        guideView = (TextView) itemView.findViewById(R.id.guide_text);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void bind(List<RecommendUserInfo> users, final Context context, NewFeedFragment fragment, NewsFeedAdapter adapter,
                     NewsfeedMaybeKnowAdapter maybeKnowAdapter, NewsFeedCommentListener listener, int type, int guideType) {
        // An adapter passed to bind takes priority; otherwise the holder's own adapter is used,
        // built once if it does not exist, so bind always has a non-null adapter.
        if (maybeKnowAdapter == null) {
            if (this.maybeKnowAdapter == null) {
                this.maybeKnowAdapter = new NewsfeedMaybeKnowAdapter(context, fragment, listener);
            }
            maybeKnowAdapter = this.maybeKnowAdapter;
        }
        titleView.setText(R.string.may_know);
        // The card type (1 near the top, 2 further down) is passed on to the inner adapter.
        maybeKnowAdapter.setWhichTimeAttenuation(type);
        maybeKnowAdapter.setInfoList(users);
        maybeKnowAdapter.setRecyclerView(recyclerView);
        // setAdapter runs only when the list shows a different adapter; for the same adapter a
        // data refresh is enough, which keeps the existing list and its layout manager state
        // instead of replacing the adapter.
        if (recyclerView.getAdapter() != maybeKnowAdapter) {
            recyclerView.setAdapter(maybeKnowAdapter);
        } else {
            maybeKnowAdapter.notifyDataSetChanged();
        }
        // guideType 1 and 3 each show their own fixed text; any other value, such as 0 or 2, hides
        // the guide line.
        if (guideType == 1) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setText("完善个人资料，找到同高中、同家乡等更亲近的好友");
        } else if (guideType == 3) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setText("开启通讯录权限，找到对你最重要的朋友");
        } else {
            guideView.setVisibility(View.GONE);
        }
        // The "more" link opens the add-friend screen with an empty Bundle, started from the
        // tapped view.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.startFragmentActivityFromView(context, AddFriendNewFragment.class, new Bundle(), v);
            }
        });
    }
}
