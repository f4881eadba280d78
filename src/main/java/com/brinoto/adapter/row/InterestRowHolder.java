/*
 * Plain holder for a titled row with a more text, a RecyclerView and the GroupInterestListAdapter
 * kept for it.
 */
package com.brinoto.adapter.row;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

class InterestRowHolder {
    public TextView titleView;
    public TextView moreView;
    public RecyclerView recyclerView;
    public GroupInterestListAdapter adapter;
}
