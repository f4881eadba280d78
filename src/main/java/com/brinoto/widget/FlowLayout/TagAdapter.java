/*
 * Wraps a list of items for a flow layout: a count, the item at each position, and a view that
 * subclasses build for each item.
 */
package com.brinoto.widget.FlowLayout;

import android.view.View;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per item.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as empty, so a layout built from it asks for no views.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
