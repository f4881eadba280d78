package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;

/**
 * Academies of one school for the explore filter. Row 0 stands for the whole school (no academy
 * filter), the academies follow. The tapped row stays highlighted.
 */
public class AcaemyListAdapter extends AbstractAdapter<SchoolInfo> {

    private OnRowAdapterClickListener<SchoolInfo> clickListener;
    private SchoolInfo schoolInfo;
    private int selectedPosition;

    public AcaemyListAdapter(Context context, OnRowAdapterClickListener<SchoolInfo> clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * A new school selects its whole-school row again.
     */
    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? schoolInfo : list.get(position - 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_school_common, null);
            TitleViewHolder holder = new TitleViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.school_item_name);
            convertView.setTag(holder);
        }
        TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
        final SchoolInfo info = (SchoolInfo) getItem(position);
        if (position == 0) {
            holder.titleView.setText(R.string.all_academy);
        } else {
            holder.titleView.setText(info.getName());
        }
        convertView.setSelected(position == selectedPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onRowClick(v, info, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onRowLongClick(v, info, position);
                }
                return true;
            }
        });
        return convertView;
    }
}
