/*
 * Binds one interest group row: a title, a count of the group's items and a horizontal
 * RecyclerView of those items. newView stores an InterestRowHolder tag holding the title, count
 * and list views, and bindView also keeps the list's adapter in that holder. The first bind of a
 * row sets up a horizontal layout manager and a new GroupInterestListAdapter; later binds of the
 * same recycled row hand the new items to that adapter instead.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.OnLongInterestClickListener;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.TwoTuple;
import com.brinoto.widget.RecyclerViewWrapLayoutManager;

import java.util.List;

public class InterestRowAdapter {

    public static View newView(Context context) {
        // Inflates without a parent; the holder's adapter starts null so the first bindView knows
        // to set up the list.
        View view = LayoutInflater.from(context).inflate(R.layout.interest_item_layout, null);
        RecyclerView imageList = (RecyclerView) view.findViewById(R.id.refresh_view);
        TextView textView = (TextView) view.findViewById(R.id.card_text);
        TextView countView = (TextView) view.findViewById(R.id.text_view_3);

        InterestRowHolder rowHolder = new InterestRowHolder();
        rowHolder.titleView = textView;
        rowHolder.moreView = countView;
        rowHolder.recyclerView = imageList;
        view.setTag(rowHolder);
        return view;
    }

    /**
     * Bind view.
     *
     * @param v             the v
     * @param context       the context
     * @param interestInfos the interest infos
     */
    public static void bindView(
            View v,
            Context context,
            TwoTuple<InterestInfo, List<InterestInfo>> interestInfos,
            int groupPos,
            OnLongInterestClickListener longClickListener) {
        // The first element of the tuple is the group header, whose name becomes the title; the
        // second is the list of its items.
        InterestRowHolder rowHolder = (InterestRowHolder) v.getTag();
        rowHolder.titleView.setText(interestInfos.first.getName());
        // The count string is number_format filled with the item count, e.g. a group of 5 items
        // passes 5.
        rowHolder.moreView.setText(AppContext.getContext().getString(R.string.number_format, interestInfos.second.size()));
        // Creating the layout manager and adapter only once per row view avoids rebuilding the
        // list on every bind.
        if (rowHolder.adapter == null) {
            RecyclerView.LayoutManager layoutManager = new RecyclerViewWrapLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            rowHolder.recyclerView.setLayoutManager(layoutManager);
            rowHolder.adapter = new GroupInterestListAdapter(interestInfos.second, groupPos);
            rowHolder.recyclerView.setAdapter(rowHolder.adapter);
        } else {
            // A recycled row keeps its adapter and only receives the new items and group position.
            rowHolder.adapter.setItems(interestInfos.second, groupPos);
        }
        // The listener is set on every bind, so a reused adapter always holds the one passed most
        // recently.
        rowHolder.adapter.setOnLongInterestClickListener(longClickListener);
    }
}
