/*
 * A ListView or GridView adapter for my interests with a leading add cell: position 0 is the add
 * cell and position n shows interest n - 1. getCount, getItem and getView all use the same shift
 * by one, and each cell is built and filled by ProfileInterestGridRowAdapter.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.ProfileInterestGridRowAdapter;
import com.brinoto.model.InterestInfo;

/**
 * Grid of my interests built by ProfileInterestGridRowAdapter: the first cell adds an interest,
 * then one cell per interest.
 */
public class ProfileInterestGridAdapter extends AbstractAdapter<InterestInfo> {

    public ProfileInterestGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One more than the list for the add cell at the front; with three interests the grid
        // shows four cells.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no model, so callers of getItem must be ready for null at position 0.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ProfileInterestGridRowAdapter.createView(context);
        }
        // All cells share one layout, so a recycled view may still show an interest; the add cell
        // resets it rather than binding a model.
        if (position == 0) {
            ProfileInterestGridRowAdapter.resetView(convertView);
        } else {
            ProfileInterestGridRowAdapter.bindView(convertView, this, list.get(position - 1), position);
        }
        return convertView;
    }
}
