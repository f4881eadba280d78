package com.brinoto.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one list of items; subclasses build each row with the row adapters in
 * adapter/row and may keep their own lists by overriding the list methods.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<T>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    public void clearItems() {
        clear();
    }

    public void addAll(List<T> items) {
        list.addAll(items);
    }

    public void addItems(List<T> items) {
        addAll(items);
    }

    public void appendItems(List<T> items) {
        addAll(items);
    }

    public Object removeItem(int position) {
        return list.remove(position);
    }

    /**
     * Frees what the rows hold (players, bitmaps) when the screen goes away.
     */
    public void release() {
    }
}
