/*
 * Shows a flat list of FootprintInfo items, one row each. Rows are built through
 * FootprintRowAdapter when none is recycled, and every row is bound with the context, the item,
 * its position, the click listener and a false flag.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.FootprintRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.FootprintInfo;

import java.util.ArrayList;
import java.util.List;

public class MoodFaverAdapter extends AbstractAdapter<FootprintInfo>{

	private OnRowAdapterClickListener<FootprintInfo> listener;

	/**
	 * The listener arrives as a raw type and is stored in the typed field without a check.
	 */
	public MoodFaverAdapter(Context ctx, OnRowAdapterClickListener listener) {
		context = ctx;
		list = new ArrayList<FootprintInfo>();
        this.listener = listener;
	}
	
	@Override
	public void clear() {
		list.clear();
	}

	/**
	 * datas must be non-null; ArrayList.addAll throws on null.
	 */
	@Override
	public void addAll(List<FootprintInfo> datas) {
		list.addAll(datas);
	}
	
	@Override
	public Object getItem(int position) {
		return getFootprintAt(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = FootprintRowAdapter.newView(context);
		}

		FootprintRowAdapter.bindView(context, convertView, getFootprintAt(position), position, listener, false);
		return convertView;
	}

	/**
	 * Delegates to List.remove, so an invalid index throws.
	 */
	@Override
	public Object removeItem(int index) {
		return list.remove(index);
	}
	
	public FootprintInfo getFootprintAt(int index) {
		return list.get(index);
	}
	
}
