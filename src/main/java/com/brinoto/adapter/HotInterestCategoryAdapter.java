/*
 * Binds interest categories to item_hot_interest_category rows that show only the name. Each
 * getView rebinds the click and long-press listeners, so a reused row reports its current category
 * and position.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.InterestCategoryInfo;

/**
 * Hot interest categories, one name per row. A tap reports the category to the listener, a long
 * press too.
 */
public class HotInterestCategoryAdapter extends AbstractAdapter<InterestCategoryInfo> {

    private OnRowAdapterClickListener<InterestCategoryInfo> listener;

    public HotInterestCategoryAdapter(Context context, OnRowAdapterClickListener<InterestCategoryInfo> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent leaves the layout's root layout_ attributes unapplied,
            // so the list gives the row default layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_interest_category, null);
        }
        final InterestCategoryInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(info.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(v, info, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onRowLongClick(v, info, position);
                }
                // Returning true consumes the long press even without a listener, so a long press
                // never also counts as a tap.
                return true;
            }
        });
        return convertView;
    }
}
