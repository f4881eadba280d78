/*
 * Generic row click and long-click callback given the row view, its model and its index.
 */
package com.brinoto.listener;

import android.view.View;

public interface OnRowAdapterClickListener<T> {
    public void onRowClick(View row,T model, int index);

    public void onRowLongClick(View row, T model, int index);
}
