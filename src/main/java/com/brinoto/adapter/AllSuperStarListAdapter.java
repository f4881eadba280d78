package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.AllSuperStarListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.PageCardInfo;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Superstars of a school as user cards, with page cards placed at their indexes and an optional
 * empty footer row last. A dismissed card's index goes into excludedIndexes and is not shown again.
 */
public class AllSuperStarListAdapter extends RecyclerViewAdapter {

    boolean clicked;
    Context context;
    private AllSuperStarListFragment fragment;
    private final OnRowAdapterClickListener clickListener;
    private boolean showFooter;
    private boolean showSuperstar;
    Set<Integer> excludedIndexes = new HashSet<Integer>();
    private Map<Integer, PageCardInfo> pageCardMap = new HashMap<Integer, PageCardInfo>();

    public AllSuperStarListAdapter(AllSuperStarListFragment fragment, Context context, OnRowAdapterClickListener<WaterfallInfo> listener) {
        super(context);
        this.fragment = fragment;
        this.context = context;
        this.clickListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIsClicked(boolean isClicked) {
        this.clicked = isClicked;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowSuperstar(boolean showSuperstar) {
        this.showSuperstar = showSuperstar;
    }

    public Map<Integer, PageCardInfo> getPageCardInfoMap() {
        return pageCardMap;
    }

    /**
     * Each card goes to its own index, or right after the items and cards so far if that comes
     * first.
     */
    public void setPageCardInfoList(List<PageCardInfo> list) {
        pageCardMap.clear();
        if (!CollectionUtils.isEmpty(list)) {
            for (PageCardInfo pageCardInfo : list) {
                int index = super.getItemCount() + pageCardMap.size();
                if (index >= pageCardInfo.getIndex()) {
                    index = pageCardInfo.getIndex();
                }
                pageCardInfo.setIndex(index);
                if (!excludedIndexes.contains(index)) {
                    pageCardMap.put(index, pageCardInfo);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        pageCardMap.clear();
    }

    /**
     * 0 user card, 1 page card, 2 footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == getItemCount() - 1) {
            return 2;
        } else if (pageCardMap.containsKey(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new PageCardViewHolder(this, View.inflate(parent.getContext(), R.layout.item_superstar_card, null));
            case 2:
                return new EmptyViewHolder(this, View.inflate(parent.getContext(), R.layout.item_simple_waterfall, null));
            default:
                return new WaterfallViewHolder(this, View.inflate(parent.getContext(), R.layout.item_superstar_list, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ((PageCardViewHolder) holder).bind(pageCardMap, position, this);
                break;
            case 2:
                ((EmptyViewHolder) holder).bind();
                break;
            default:
                WaterfallInfo info = (WaterfallInfo) super.getItemAt(toDataPosition(position));
                if (info != null) {
                    ((WaterfallViewHolder) holder).bind(info, position, clickListener);
                }
                break;
        }
    }

    private int toDataPosition(int viewPosition) {
        int pageCount = 0;
        for (Integer i : pageCardMap.keySet()) {
            pageCount = viewPosition >= i ? pageCount + 1 : pageCount;
        }
        return viewPosition - pageCount;
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() < 1) {
            return 0;
        }
        return super.getItemCount() + pageCardMap.size() + (showFooter ? 1 : 0);
    }
}
