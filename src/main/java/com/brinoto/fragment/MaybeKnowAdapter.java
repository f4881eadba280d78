/*
 * Presents two lists as one adapter sequence, with every recommended item first and the maybe-know
 * items after them. getCount adds the two sizes, getRecommendItem maps a position onto the right
 * list, and getView reuses or creates a row through MaybeKnowRowAdapter, then binds it according
 * to the mode fixed in the constructor. The caller sets the loading-more, all-complete,
 * new-recommend and guide-type values, and bindRow hands them to the row binders on each bind.
 * Mode 1 passes only the maybe-know list. Modes 2 to 4 pass both lists together with the mode
 * number.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.listener.MaybeKnowClickListener;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class MaybeKnowAdapter extends AbstractAdapter<RecommendUserInfo>
{
    /**
     * Its positions follow every position of recommendList.
     */
    private List<RecommendUserInfo> maybeKnowList = new ArrayList<>();
    private List<RecommendUserInfo> recommendList = new ArrayList<>();
    private Context context;
    /**
     * Picks the binder in bindRow; set only in the constructor.
     */
    private int mode = 0;
    private MaybeKnowClickListener listener;
    private boolean allRequestComplete;
    private int newRecommend = 0;
    private boolean loadingMore;
    private int guideType = 0;

    public MaybeKnowAdapter(Context context, MaybeKnowClickListener listener, int mode)
    {
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    public int getGuideType()
    {
        return this.guideType;
    }

    public void setGuideType(int guideType)
    {
        this.guideType = guideType;
    }

    public int getNewRecommend()
    {
        return this.newRecommend;
    }

    public void setNewRecommend(int newRecommend)
    {
        this.newRecommend = newRecommend;
    }

    public boolean isLoadMore()
    {
        return this.loadingMore;
    }

    public void setLoadMore(boolean loadingMore)
    {
        this.loadingMore = loadingMore;
    }

    /**
     * Does nothing, so both lists keep their items.
     */
    @Override
    public void release()
    {
    }

    public boolean isAllRequestComplete()
    {
        return this.allRequestComplete;
    }

    public void setAllRequestComplete(boolean allRequestComplete)
    {
        this.allRequestComplete = allRequestComplete;
    }

    @Override
    public void appendItems(List<RecommendUserInfo> list)
    {
        // A batch is appended only if at least one of its items is missing. The whole batch is
        // then added, so with A,B present, the batch B,C gives A,B,B,C. An empty batch is already
        // contained and adds nothing.
        if (!this.maybeKnowList.containsAll(list))
            this.maybeKnowList.addAll(list);
    }

    /**
     * Follows the same containment rule as appendItems.
     */
    public void addMaybeKnowItems(List<RecommendUserInfo> list)
    {
        if (!this.maybeKnowList.containsAll(list))
            this.maybeKnowList.addAll(list);
    }

    public void clearMaybeKnow()
    {
        // Empties only the maybe-know list; recommended items stay.
        this.maybeKnowList.clear();
    }

    public void setRecommendList(List<RecommendUserInfo> list)
    {
        // The list is replaced only when the incoming list has an item not already present, so an
        // empty list or a subset leaves the current content unchanged.
        if (!this.recommendList.containsAll(list))
        {
            this.recommendList.clear();
            this.recommendList.addAll(list);
        }
    }

    public RecommendUserInfo getRecommendItem(int position)
    {
        // With 3 recommended items, position 3 passes 3 > 2 and returns maybeKnowList.get(0),
        // while position 1 returns recommendList.get(1). With no recommended items, every
        // non-negative position goes straight into maybeKnowList.
        if (position > -1 + this.recommendList.size())
            return this.maybeKnowList.get(position - this.recommendList.size());
        if (CollectionUtils.isEmpty(this.recommendList))
            return null;
        return this.recommendList.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getRecommendItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id shifts when either list changes.
        return position;
    }

    @Override
    public int getCount()
    {
        int i;
        if (CollectionUtils.isEmpty(this.recommendList))
            i = 0;
        else
            i =this.recommendList.size();
        int j;
        if (!CollectionUtils.isEmpty(this.maybeKnowList))
            j = this.maybeKnowList.size();
        else
            j = 0;
        return i + j;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows skip creation, but bindRow rebinds the content for every call.
        if (convertView == null)
            convertView = MaybeKnowRowAdapter.createView(this.context);
        bindRow(this.context, position, convertView, this.listener);
        return convertView;
    }

    private void bindRow(Context context, int position, View view, MaybeKnowClickListener listener)
    {
        switch (this.mode)
        {
        case 1:
            // Only maybeKnowList is passed here; the loading-more flag is passed inverted.
            MaybeKnowRowAdapter.bindNormalRow(this, this.maybeKnowList, context, position, view, listener, !isLoadMore(), getGuideType());
            break;
        case 2:
            // Logs both list sizes before the same bind that modes 3 and 4 use.
            Log.debug("lp-test", "-----mRecommendList " + this.recommendList.size() + "  mMaybeKnowList " + this.maybeKnowList.size());
            MaybeKnowRowAdapter.bindRecommendRow(this, 2, this.recommendList, this.maybeKnowList, context, position, view, listener, !isLoadMore(), isAllRequestComplete(), getNewRecommend(), getGuideType());
            break;
        case 3:
            MaybeKnowRowAdapter.bindRecommendRow(this, 3, this.recommendList, this.maybeKnowList, context, position, view, listener, !isLoadMore(), isAllRequestComplete(), getNewRecommend(), getGuideType()); 
            break;
        case 4:
            // A mode outside 1 to 4 leaves the row unbound.
            MaybeKnowRowAdapter.bindRecommendRow(this, 4, this.recommendList, this.maybeKnowList, context, position, view, listener, !isLoadMore(), isAllRequestComplete(), getNewRecommend(), getGuideType());
        }
    }
}
