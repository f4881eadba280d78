/*
 * Adapts recommended users to ListView rows whose layout and binding live in
 * RecommendUserRowAdapter, while this class keeps the list, the new-request count and the
 * listeners. getView recycles a row, binds the user at that position, and sends a tap on the whole
 * row to the click listener. The adapter also listens to its own rows: when a row's button reports
 * a user, that user is flagged as sent and every visible row is rebound. Call setNewRequest before
 * the list is drawn, since each bind reads the current count.
 */
package com.brinoto.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.RecommendUserRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.RecommendUserInfo;

import java.util.List;

/**
 * Users recommended on the invite screen, each with an add-friend button; the first newRequest
 * rows are the new ones. A greeted user's row shows the request as sent.
 */
public class MultiShareListviewAdapter extends AbstractAdapter<RecommendUserInfo> implements RecommendUserRowAdapter.OnAlohaClickListener {

    /**
     * Kept so each row bind can receive the hosting fragment as well as the context.
     */
    private Fragment fragment;
    private OnRowAdapterClickListener<RecommendUserInfo> clickListener;
    private int newRequest;

    /**
     * The context is read from the fragment once, here, so the fragment must already be attached
     * to its activity when the adapter is built.
     */
    public MultiShareListviewAdapter(Fragment fragment, OnRowAdapterClickListener<RecommendUserInfo> clickListener) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.clickListener = clickListener;
    }

    /**
     * Only stored; rows pick it up on their next bind, so a later change shows only after the list
     * redraws.
     */
    public void setNewRequest(int count) {
        newRequest = count;
    }

    /**
     * Rows come in through appendItems only.
     */
    @Override
    public void addAll(List<RecommendUserInfo> items) {
    }

    /**
     * Adds to the end of the current list without clearing it; nothing here calls
     * notifyDataSetChanged.
     */
    @Override
    public void appendItems(List<RecommendUserInfo> items) {
        list.addAll(items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a fresh row is built; otherwise
        // the recycled row is bound again below.
        if (convertView == null) {
            convertView = RecommendUserRowAdapter.createView(context);
        }
        final RecommendUserInfo info = list.get(position);
        // Passes list.size() - 1, the index of the last row, next to the position, so the row
        // binder can compare the two.
        RecommendUserRowAdapter.bindRowAtPosition(context, fragment, convertView, info, position, list.size() - 1,
                0, newRequest, false, "", this);
        // The listener is replaced on every bind so it captures this row's current user and
        // position rather than those of the user it showed before recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRowClick(v, info, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onAlohaClick(RecommendUserInfo info) {
        // Marks the model, not the view, then redraws the whole list, so the row shows its sent
        // state when it is bound again.
        info.setSendRequested(true);
        notifyDataSetChanged();
    }
}
