/*
 * Lists blocked users for a fragment. BlockRowListAdapter.create makes each row view once, and
 * every getView rebinds it with the fragment and the user at that position.
 */
package com.brinoto.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.BlockRowListAdapter;
import com.brinoto.model.FeedUserInfo;

/**
 * Users I blocked, one BlockRowListAdapter row each.
 */
public class BlockListAdapter extends AbstractAdapter<FeedUserInfo> {

    private Fragment fragment;

    public BlockListAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The context comes from the fragment's activity, so the adapter should be built once the
        // fragment is attached.
        this.context = fragment.getActivity();
    }

    @Override
    public Object getItem(int position) {
        return getFeedUserInfo(position);
    }

    public FeedUserInfo getFeedUserInfo(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = BlockRowListAdapter.create(fragment.getActivity());
        }
        BlockRowListAdapter.bind(fragment.getActivity(), fragment, convertView, list.get(position));
        return convertView;
    }
}
