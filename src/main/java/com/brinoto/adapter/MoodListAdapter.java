/*
 * Arranges a flat list of MoodInfo into rows of two and shows one list item per row. The flat list
 * and the grouped rows are kept side by side, and the rows are rebuilt from the whole flat list
 * after each non-empty addAll. MoodListRowAdapter builds and binds each row view and also receives
 * the flat list.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.MoodInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MoodListAdapter extends AbstractAdapter<MoodInfo> {

    private Context context15;
    private OnRowAdapterClickListener<MoodInfo> listener;
    /**
     * Derived from list by regroupRows; getCount and getView read only this, so it must be rebuilt
     * whenever list changes.
     */
    protected List<List<MoodInfo>> rows = new ArrayList<List<MoodInfo>>();;
    /**
     * Cells per row; also the divisor used for the row count and for flat positions.
     */
    private int rowCellCount = 2;

    public MoodListAdapter(Context context15, OnRowAdapterClickListener<MoodInfo> listener) {
        this.context15 = context15;
        list = new ArrayList<MoodInfo>();
        this.listener = listener;
    }

    @Override
    public void clear() {
        rows.clear();
        list.clear();
    }

    public int getRowCount() {
        return  rows.size();
    }

    /**
     * Counts rows, not items: five items give three rows.
     */
    @Override
    public int getCount() {
        return getRowCount();
    }

    @Override
    public void addAll(List<MoodInfo> datas) {
        if (!CollectionUtils.isEmpty(datas)) {
            list.addAll(datas);
            regroupRows();
        }
    }

    /**
     * With 5 items and 2 per row, count is 5/2 + 1 = 3. New rows start at i = 0, 2 and 4, each
     * finished row is added when the next one starts, and the last row, [4], is added after the
     * loop. The result is [0,1], [2,3], [4]. count only sizes the new list, and the rows field is
     * replaced only at the end.
     */
    protected void regroupRows() {
        int count = list.size() / getRowCellCount() + (list.size() % getRowCellCount() == 0 ? 0 : 1);
        List<List<MoodInfo>> _rows = new ArrayList<List<MoodInfo>>(count);
        List<MoodInfo> row = null;
        for (int i = 0; i < list.size(); i++) {
            if (row == null || i % getRowCellCount() == 0) {
                if (row != null) {
                    _rows.add(row);
                }
                row = new ArrayList<MoodInfo>(getRowCellCount());
            }
            row.add(list.get(i));
        }
        _rows.add(row);
        rows.clear();
        rows.addAll(_rows);
    }

    /**
     * Returns the whole row as a list for a valid position, null otherwise.
     */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getRowCount() ? rows.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = MoodListRowAdapter.createRowView(context15, getRowCellCount());
        }

        MoodListRowAdapter.bindRow(context15, convertView, list, rows.get(position), position, getRowCellCount(), listener);

        return convertView;
    }

    public int getRowCellCount() {
        return rowCellCount;
    }

}
