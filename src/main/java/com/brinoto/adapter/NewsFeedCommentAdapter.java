/*
 * Shows the comments of one post in a list adapter, capped at the newest two stored entries.
 * getCount limits the row count, and getView turns each row position into an index at the tail of
 * the list before handing the comment, the post and the header and footer views to
 * NewsFeedCommentRowAdapter.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.NewsFeedCommentRowAdapter;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedCommentAdapter extends AbstractAdapter<CommentInfo> {
    private NewsFeedCommentListener commentListener;
    private PostInfo postInfo;
    private View headerView;
    private View footerView;
    private MentionSpanClickListener mentionClickListener;

    public NewsFeedCommentAdapter(Context context, NewsFeedCommentListener newsFeedCommentListener,PostInfo postInfo,
                                  View headerView,View footerView,MentionSpanClickListener mentionClickListener){
        this.context = context;
        this.list = new ArrayList<>();
        this.postInfo = postInfo;
        commentListener = newsFeedCommentListener;
        this.headerView = headerView;
        this.footerView = footerView;
        this.mentionClickListener = mentionClickListener;
    }
    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        // Caps rows at 2, so three or more comments still give two rows.
        return CollectionUtils.isEmpty(list) ? 0 : Math.min(list.size(),2);
    }

    @Override
    public void addAll(List<CommentInfo> dataList) {
        list.addAll(dataList);
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // A recycled row view is reused and only rebound.
        if (contentView == null) {
            contentView = NewsFeedCommentRowAdapter.createView(context);
        }
        // Offsets into the tail of the list: with 5 comments getCount is 2, so position 0 reads
        // index 3 and position 1 reads index 4.
        NewsFeedCommentRowAdapter.bindView(context,list.get(list.size() - getCount() + position),getCount(),position,
                footerView,contentView,commentListener,postInfo,headerView,mentionClickListener);
        return contentView;
    }

}
