/*
 * Lists schools with single selection. Every row shows the school name, and the large layout also
 * shows a user count and highlights the selected row. A click clears the flag on the previous
 * selectedInfo, marks the clicked school, reports it to clickListener and refreshes the list.
 * getView then redraws each highlight from that school's isSelect flag. setSelectInfo only records
 * which school is current so the next click can deselect it; it does not set the flag itself.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends AbstractAdapter<SchoolInfo> {
	protected Context context;
	private final boolean showUserCount;
	protected OnRowAdapterClickListener<SchoolInfo> clickListener;
	/**
	 * The school selected last. It is read on each click so that only one school keeps its select
	 * flag.
	 */
	SchoolInfo selectedInfo;
	private boolean centerText;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The layout is chosen by showUserCount. The subtitle and divider views are looked up
			// only in the large layout and are used only when showUserCount is true.
			view = LayoutInflater.from(context).inflate(showUserCount ? R.layout.row_school_large : R.layout.row_school_common, null);
			TitleViewHolder holder = new TitleViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.school_item_name);
			if (showUserCount) {
				holder.subtitleView = (TextView) view.findViewById(R.id.school_item_intro);
				holder.divider = view.findViewById(R.id.school_image);
			}
			if (centerText) {
				holder.titleView.setGravity(Gravity.CENTER);
			}
			view.setTag(holder);
		}
		
		final SchoolInfo info = getList().get(position);
		TitleViewHolder holder = (TitleViewHolder) view.getTag();
		holder.titleView.setText(info.getName());
			
		if(showUserCount){
			// Formats label_school_user_count with the school's user count as its argument.
			holder.subtitleView.setText(AppContext.getContext().getString(R.string.label_school_user_count, info.getUserCount()));
			
			// The background, divider visibility and both text colours are reapplied on every
			// bind, because recycled rows carry the previous school's state.
			view.setBackgroundResource(info.isSelect() ? R.color.recom_echoparty_bg : R.color.recom_bg);
			holder.divider.setVisibility(info.isSelect() ? View.VISIBLE : View.GONE);
			
			holder.titleView.setTextColor(info.isSelect() ? AppContext.getContext().getResources().getColor(R.color.recom_echoparty_text) 
					: AppContext.getContext().getResources().getColor(R.color.new_title_text) );
			
			holder.subtitleView.setTextColor(info.isSelect() ? AppContext.getContext().getResources().getColor(R.color.recom_echoparty_text) 
					: AppContext.getContext().getResources().getColor(R.color.new_title_text) );
		}else{
			holder.titleView.setGravity(Gravity.LEFT);
		}
		
		
		// The listener is set again on each bind so that it captures this row's current school and
		// position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedInfo != null) 
				{
					selectedInfo.setSelect(false);
				}
				info.setSelect(true);
				selectedInfo = info;
				if (clickListener != null) {
					clickListener.onRowClick(v, info, position);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getSchool(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null for an empty list or an out-of-range index instead of throwing.
	 */
	public SchoolInfo getSchool(int index) {
		if ((CollectionUtils.isEmpty(list)) || (index < 0) || (index >= list.size())) {
			return null;
		}
		return list.get(index);
	}
	
	public List<SchoolInfo> getItems() {
		return list;
	}

	/**
	 * Unlike getSchool, this has no bounds check, so an out-of-range index throws from
	 * ArrayList.remove.
	 */
	@Override
	public Object removeItem(int index) {
		return list.remove(index);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public void addAll(List<SchoolInfo> items) {
		list.addAll(items);
	}
	
	@Override
	public boolean isEmpty() {
		return CollectionUtils.isEmpty(list);
	}

	/**
	 * Defaults to the plain layout without the user count.
	 */
	public SchoolListAdapter(Context context, OnRowAdapterClickListener<SchoolInfo> clickListener) {
		this(context, clickListener, false);
	}
	
	public SchoolListAdapter(Context context, OnRowAdapterClickListener<SchoolInfo> clickListener, boolean showUserCount) {
		this.context = context;
		this.list = new ArrayList<SchoolInfo>();
		this.clickListener = clickListener;
		this.showUserCount = showUserCount;
	}
	
	public void setSelectInfo(SchoolInfo info) {
		this.selectedInfo = info;
	}
}
