/*
 * Lists PostInfo items one row per post, building rows via MoodHistoryRowAdapter. Each row is
 * bound with the owning fragment, the post, its position, a row click listener and a favourite
 * listener. The click listener is the fragment itself when it implements
 * OnRowAdapterClickListener, and null otherwise.
 */
package com.brinoto.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.MoodHistoryRowAdapter;
import com.brinoto.adapter.row.MoodHistoryRowAdapter.OnPostFavListener;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class MoodHistoryAdapter extends AbstractAdapter<PostInfo> {

    private OnPostFavListener favListener;
	private BaseListFragment<PostInfo> fragment;
    private OnRowAdapterClickListener<PostInfo> listener;

	/**
	 * The context comes from the fragment's activity, which getActivity returns only while the
	 * fragment is attached.
	 */
	public MoodHistoryAdapter(BaseListFragment<PostInfo> fragment, OnPostFavListener favListener) {
		this.context = fragment.getActivity();
		this.fragment = fragment;
        this.favListener = favListener;
        list = new ArrayList<PostInfo>();
        if (this.fragment instanceof OnRowAdapterClickListener) {
            listener = (OnRowAdapterClickListener<PostInfo>) this.fragment;
        }
	}
	
	@Override
	public void clear() {
		list.clear();
	}

	/**
	 * datas must be non-null, since nothing else is checked before ArrayList.addAll.
	 */
	@Override
	public void addAll(List<PostInfo> datas) {
		list.addAll(datas);
	}
	
	@Override
	public Object getItem(int position) {
		return getPostAt(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
            convertView = MoodHistoryRowAdapter.createView(context);
		}

        MoodHistoryRowAdapter.bindView(fragment, convertView, getPostAt(position), position, listener, favListener);
		return convertView;
	}

	/**
	 * Delegates to List.remove, so an invalid index throws.
	 */
	@Override
	public Object removeItem(int index) {
		return list.remove(index);
	}
	
	public PostInfo getPostAt(int index) {
		return list.get(index);
	}
}
