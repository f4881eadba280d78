/*
 * RecyclerView adapter that shows InterestInfo items as image cells built and bound by
 * InterestImageRowAdapter. Each cell gets a left padding, and only the last also gets a right one.
 * A long press on a cell reports the group id, the bound position and this adapter to the listener
 * from setOnLongInterestClickListener, if one is set. setItems swaps the list and group id and
 * refreshes every cell.
 */
package com.brinoto.adapter.row;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.OnLongInterestClickListener;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.ViewUtils;

import java.util.List;

class GroupInterestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<InterestInfo> items;
    private int padding = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.interest_choose_image_padding);
    int groupId;
    OnLongInterestClickListener longClickListener;
    public GroupInterestListAdapter(List<InterestInfo> items,int groupId) {
        this.items = items;
        this.groupId=groupId;
    }

    public void setItems(List<InterestInfo> items,int groupId) {
        this.items = items;
        notifyDataSetChanged();
        this.groupId=groupId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InterestImageRowAdapter.newView(viewGroup.getContext());
        return new RecyclerView.ViewHolder(view) {};
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        InterestImageRowAdapter.bindView(viewHolder.itemView, items.get(position));
        // With 3 items, positions 0 and 1 get padding (padding,0,0,0) and position 2 gets
        // (padding,0,padding,0), so the strip ends with the same gap it starts with.
        viewHolder.itemView.setPadding(padding, 0, (position+1)==getItemCount() ? padding : 0, 0);
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null!=longClickListener){
                    longClickListener.onLongInterestClick(groupId, position, GroupInterestListAdapter.this);
                }
                return true;
            }
        });
    }
    public void setOnLongInterestClickListener(OnLongInterestClickListener longInterestClickListener){
        this.longClickListener=longInterestClickListener;
    }
}
