/*
 * Fills a pop-up school filter list whose row 0 stands for every school and rows 1..n for the
 * entries given to setData. currentSchool records the selection, null meaning all schools; each
 * bind marks the selected row by setting its label selected and showing its divider. A row tap
 * stores the new selection, redraws the list and then reports the chosen SchoolInfo, or null for
 * row 0, to the listener.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.List;

public class WaterfallPopDepAdapter extends BaseAdapter {

    OnRowAdapterClickListener clickListener;
    /**
     * Compared with equals against each school while binding, so matching rests on
     * SchoolInfo.equals.
     */
    SchoolInfo currentSchool;
    List<SchoolInfo> schools;
    private Context context;
    private Fragment fragment;

    public WaterfallPopDepAdapter(Fragment fragment, OnRowAdapterClickListener listener) {

        this.fragment = fragment;
        this.clickListener = listener;
        context = fragment.getActivity();
    }

    /**
     * Replaces the list reference without notifying; a null or empty list leaves only the
     * all-schools row.
     */
    public void setData(List<SchoolInfo> list) {
        schools = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for all schools, e.g. 4 schools give 5 rows.
        return CollectionUtils.isEmpty(schools) ? 1 : schools.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row positions are shifted by one against the schools list: row 3 reads schools.get(2).
        return position == 0 ? AppContext.getContext().getString(R.string.all_school) : getSchoolName(position - 1);
    }

    /**
     * Sets the selection shown on the next redraw; null selects row 0.
     */
    public void setCurrentAcademy(SchoolInfo schoolInfo) {
        currentSchool = schoolInfo;
    }

    public String getSchoolName(int position) {
        return schools.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {
        TextView label;
        View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_waterfall_list, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.list_item_linea_tv);
            viewHolder.divider = convertView.findViewById(R.id.view_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // the first row stands for all schools
        if (position == 0) {
            viewHolder.label.setText(AppContext.getContext().getString(R.string.all_school));
            viewHolder.label.setSelected(currentSchool == null);
            // The divider is visible only on the selected row.
            viewHolder.divider.setVisibility(currentSchool != null ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.label.setText(schools.get(position - 1).getName());
            viewHolder.label.setSelected(currentSchool != null && currentSchool.equals(schools.get(position - 1)));
            viewHolder.divider.setVisibility(currentSchool != null && currentSchool.equals(schools.get(position - 1)) ? View.VISIBLE : View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps change nothing.
                if (null != clickListener) {
                    // Selection is stored and the list redrawn before the listener runs, so the
                    // highlight is already updated when the callback fires.
                    currentSchool = position > 0 ? schools.get(position - 1) : null;
                    notifyDataSetChanged();
                    clickListener.onRowClick(view, position > 0 ? schools.get(position - 1) : null, position);
                }
            }
        });
        return convertView;
    }
}
