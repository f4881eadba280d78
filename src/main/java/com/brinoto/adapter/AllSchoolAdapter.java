package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.row.AllSchoolRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;

/**
 * Schools of the explore tab's all-schools popup, under sticky headers by category: 0 recommended,
 * 1 nearby, 2 all the others. schoolId is the school the explore tab was showing when the popup
 * was first built.
 */
public class AllSchoolAdapter extends AbstractStickyListAdapter<SchoolInfo> {

    private Context mContext;
    private OnRowAdapterClickListener<SchoolInfo> listener;
    String schoolId;

    public AllSchoolAdapter(Context context, OnRowAdapterClickListener<SchoolInfo> listener, String schoolId) {
        this.mContext = context;
        this.listener = listener;
        this.schoolId = schoolId;
    }

    public void add(SchoolInfo info) {
        list.add(info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = AllSchoolRowAdapter.create(mContext);
        }
        AllSchoolRowAdapter.bind(mContext, convertView, list.get(position), position, listener);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        AllSchoolViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_item_header, parent, false);
            holder = new AllSchoolViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.FormTextView);
            convertView.setTag(holder);
        } else {
            holder = (AllSchoolViewHolder) convertView.getTag();
        }
        int category = list.get(position).getCategory();
        holder.label.setText(category == 0 ? R.string.school_category_recommend
                : category == 1 ? R.string.school_category_nearby : R.string.all_school);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return list.get(position).getCategory();
    }
}
