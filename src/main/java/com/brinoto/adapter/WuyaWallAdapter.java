/*
 * ListView adapter for WuyaWallInfo items with two row kinds. Items with isOnlyBar set use type 0
 * and are built and bound by BarRowAdapter. All others use type 1 and are built and filled by
 * WuyaWallRowAdapter with the fragment, the callback and the stored timestamp. Rows read the last
 * value given to setTimeStamp, or 0 if none was set.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.BarRowAdapter;
import com.brinoto.adapter.row.WuyaWallRowAdapter;
import com.brinoto.listener.WuyaWallCallBack;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WuyaWallAdapter extends AbstractAdapter<WuyaWallInfo> {

	private WuyaWallCallBack callBack;
	private Fragment fragment;
	private Context context;
	private long timeStamp;
	
	public WuyaWallAdapter(Context context, Fragment fragment, WuyaWallCallBack callBack){
		this.fragment = fragment;
		this.context = context;
		this.callBack = callBack;
		list = new ArrayList<WuyaWallInfo>();
	}
	
	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Types must stay within 0..getViewTypeCount()-1, here 0 for bar-only rows and 1 for full
		// rows.
		return getInfo(position).isOnlyBar() ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView recycles views per type, so a non-null convertView already fits this position's
		// type.
		if (convertView == null){
			if (getItemViewType(position) == 0) {
				convertView = BarRowAdapter.create(context);
			} else {
				convertView = createRow(context,position, parent);
			}
		}
		if (getItemViewType(position) == 0) {
			BarRowAdapter.bind(convertView, list.get(position), context);
		} else {
			bindRow(context,convertView, position, callBack);
		}
		return convertView;
	}

	private View createRow(Context context2, int position, ViewGroup parent) {
		return WuyaWallRowAdapter.createRowView(context);
	}

	private void bindRow(Context context2, View convertView, int position,
			WuyaWallCallBack callBack) {
		WuyaWallRowAdapter.fillRow(fragment, convertView, list.get(position), position, callBack,getTimeStamp());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public WuyaWallInfo getInfo(int position){
		// Out-of-range positions give null instead of throwing; e.g. with three items, position 3
		// returns null.
		return !CollectionUtils.isEmpty(list) && position >= 0 && position < list.size() ?list.get(position) : null;
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public void addAll(List<WuyaWallInfo> data) {
		list.addAll(data);
	}

	@Override
	public boolean isEmpty() {
		return  CollectionUtils.isEmpty(list);
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
