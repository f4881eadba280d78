/*
 * Shows a plain list of UniversityMajorInfo names in rows inflated from the invitation item
 * layout, and reports a tapped row, with its item and position, to the click listener. Each row
 * keeps its TextView as the view tag, so bindView reads it back from the tag instead of searching
 * the row again.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.UniversityMajorInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchUniversityAdapter extends AbstractAdapter<UniversityMajorInfo> {

    final OnRowAdapterClickListener clickListener;

    public SearchUniversityAdapter(Context context, OnRowAdapterClickListener listener) {
        this.context = context;
        this.list = new ArrayList<>();
        this.clickListener = listener;
    }


    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(List<UniversityMajorInfo> data) {
        list.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; binding below runs on every call so the text and
        // click handler match the new position.
        if (convertView == null) {
            convertView = createView(context, position, parent);
        }
        bindView(context, convertView, position);
        return convertView;
    }


    private void bindView(final Context context, View convertView, final int position) {
        final TextView viewHolder = (TextView) convertView.getTag();
        viewHolder.setText(list.get(position).getName());

        // A new listener is set on each bind, capturing this position; the item is read from the
        // list at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onRowClick(view, list.get(position), position);
            }
        });
    }

    private View createView(Context context, int position, ViewGroup parent) {
        final View convertView = View.inflate(context, R.layout.item_my_invitation, null);
        convertView.setTag(convertView.findViewById(R.id.my_invitation_bg_tv));
        return convertView;
    }

}
