/*
 * Lays out a staggered waterfall of WaterfallInfo user cards and mixes in extra slots: a school
 * superstar card at view position 2, page cards at the positions stored in pageCardMap, and an
 * optional footer at the end. The base adapter holds only user data; getItemCount adds the extra
 * slots, getItemViewType picks each slot's type, and toDataPosition maps a view position back to a
 * data index by subtracting the extra slots before it. setPageCardInfoList places cards against
 * the data count at the time of the call. The footer is made full-span when attached in a
 * staggered grid.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.WaterfallFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.PageCardInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterfallAdapter extends RecyclerViewAdapter {
    boolean clicked;
    Context context23;
    private WaterfallFragment fragment;
    private WaterfallPageCardViewHolder cardHolder;
    private boolean showFooter;
    private SchoolInfo schoolInfo;
    boolean superstarEnabled = true;
    boolean showSuperstar;

    /**
     * View position of the superstar card; it counts only when showSuperstar, superstarEnabled and
     * a schoolInfo are all set.
     */
    private int superstarPosition = 2;
    /**
     * View positions at which no page card is placed or typed as one.
     */
    Set<Integer> excludedPositions;
    private final OnRowAdapterClickListener clickListener;

    /**
     * Cards waiting to be placed; set to null once a non-empty list has been placed into
     * pageCardMap.
     */
    private List<PageCardInfo> pendingCards;

    private Map<Integer, PageCardInfo> pageCardMap;
    private ArrayList<String> excludedUserIds;

    public WaterfallAdapter(WaterfallFragment fragment, Context context, OnRowAdapterClickListener<WaterfallInfo> listener) {
        super(context);
        this.fragment = fragment;
        this.context23 = context;
        this.clickListener = listener;
        this.excludedPositions = new HashSet<Integer>();
        pageCardMap = new HashMap<Integer, PageCardInfo>();
        excludedUserIds = new ArrayList<String>();
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public boolean isShowSuperstar() {
        return showSuperstar;
    }

    public void setShowSuperstar(boolean showSuperstar) {
        this.showSuperstar = showSuperstar;
    }

    public void setIsClicked(boolean isClicked) {
        this.clicked = isClicked;
    }

    public Map<Integer, PageCardInfo> getPageCardInfoMap() {
        return pageCardMap;
    }

    public List<PageCardInfo> getPageCardInfoList() {
        return pendingCards;
    }

    /**
     * The map is cleared first, so each call replaces all placed cards; each card's chosen slot is
     * written back into it with setIndex, and a later card landing on the same slot replaces the
     * earlier one in the map.
     */
    public void setPageCardInfoList(List<PageCardInfo> list) {
        pendingCards = list;
        pageCardMap.clear();
        if (!CollectionUtils.isEmpty(pendingCards)) {
            for (PageCardInfo pageCardInfo : pendingCards) {
                // Slot = data count + cards already placed, plus one past the superstar slot, then
                // capped at the card's requested index. Example: 10 users, superstar on, card
                // asking for 5 gives 10+0+1 = 11, capped to 5; next card asking for 20 gives
                // 10+1+1 = 12, kept since 12 < 20.
                int index = super.getItemCount() + pageCardMap.size();
                if (index >= superstarPosition && showSuperstar && schoolInfo != null && superstarEnabled) {
                    index++;// superstar占用一个位置
                }
                //如果该位置即将超过了本卡片的应该显示的位置,则显示在该位置
                if (index >= pageCardInfo.getIndex()) {
                    index = pageCardInfo.getIndex();
                }
                pageCardInfo.setIndex(index);
                if (!excludedPositions.contains(pageCardInfo.getIndex())) {
                    pageCardMap.put(pageCardInfo.getIndex(), pageCardInfo);
                }
            }
            pendingCards = null;
        }
    }

    public void setContext(Context context) {
        this.context23 = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types: 1 for a page card or the superstar, 2 for the footer, anything else a user
        // card.
        switch (viewType) {
            case 1:
                holder = new WaterfallPageCardViewHolder(this, View.inflate(parent.getContext(), R.layout.item_iwaterfall_card_view2, null));
                break;
            case 2:
                holder = new SimpleWaterfallViewHolder(this, View.inflate(parent.getContext(), R.layout.item_simple_waterfall, null));
                break;
            default:
                holder = new UserWaterfallViewHolder(this, View.inflate(parent.getContext(), R.layout.item_iwaterfall2, null));
                break;
        }
        return holder;
    }

    @Override
    public void addAll(List list) {
        // With excluded user ids, entries whose user id is listed are skipped one by one;
        // otherwise the whole list goes to the base in one call. Entries need a non-null user on
        // the filtering path.
        if (CollectionUtils.isEmpty(excludedUserIds)) {
            super.addAll(list);
        } else {
            for (WaterfallInfo p : (List<WaterfallInfo>) list) {
                if (!excludedUserIds.contains(p.getUser().getId())) {
                    super.add(p);
                }
            }
        }
    }

    @Override
    public void clear() {
        // Resets data, excluded user ids and placed page cards; excludedPositions and the
        // superstar flags are kept.
        super.clear();
        excludedUserIds.clear();
        pageCardMap.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind resets the clicked flag.
        clicked = false;
        switch (getItemViewType(position)) {
            case 1:
                // Type 1 covers both the superstar and page cards; the position decides which
                // binding runs.
                if (position == superstarPosition && showSuperstar && schoolInfo != null) {
                    cardHolder = (WaterfallPageCardViewHolder) holder;
                    cardHolder.bindSchool(schoolInfo, this,superstarPosition);
                } else {
                    cardHolder = (WaterfallPageCardViewHolder) holder;
                    cardHolder.bindPageCard(pageCardMap, position, this);
                }
                break;
            case 2:
                ((SimpleWaterfallViewHolder) holder).bind();
                break;
            default:
                // Null for the superstar and footer slots, and such a holder is left unbound.
                if (this.getWaterfallInfo(position) != null)
                    ((UserWaterfallViewHolder) holder).bind(this.getWaterfallInfo(position), position, clickListener);
                break;
        }
    }

    @Override
    public Object getItemAt(int position) {
        return getWaterfallInfo(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so the last slot is the footer even if a page card was
        // placed there.
        if (isFooterPosition(position)) {
            return 2;
        } else if ((showSuperstar && schoolInfo != null && position == superstarPosition && superstarEnabled) ||
                pageCardMap.containsKey(position) && !excludedPositions.contains(position)) {
            return 1;
        }
        return 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer, when shown, is always the final slot after data, cards and superstar.
        return showFooter && position == getItemCount() - 1;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public WaterfallInfo getWaterfallInfo(int position) {
        WaterfallInfo info = null;
        // Superstar and footer slots have no data item, so null is returned for them.
        if ((showSuperstar && schoolInfo != null && position == superstarPosition && superstarEnabled) || isFooterPosition(position)) {
            //返回空
        } else {
            info = (WaterfallInfo) super.getItemAt(toDataPosition(position));
        }
        return info;
    }

    private int toDataPosition(int viewPosition) {
        int pageCount = 0;
        //获取已经插入的卡片数量
        for (Integer i : pageCardMap.keySet()) {
            pageCount = viewPosition >= i ? pageCount + 1 : pageCount;
        }
        // Counts placed cards at or before the view position and subtracts one more past the
        // superstar. Example with superstar on and one card at 5: view 6 gives 6-(1+1) = 4, view 3
        // gives 3-1 = 2, view 1 stays 1.
        int position = viewPosition - ((viewPosition >= superstarPosition && showSuperstar && schoolInfo != null && superstarEnabled) ? pageCount + 1 : pageCount);//superstar占用一个位置
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int superStar = 0;
        int footer = 0;
        int sizeMap = 0;
        // With no data the count is zero: neither superstar, cards nor footer are shown.
        if (super.getItemCount() >= 1) {
            // The superstar slot counts only once there are at least superstarPosition data items.
            // Example: 10 users, superstar, 2 cards and footer give 10+1+2+1 = 14.
            if (super.getItemCount() >= superstarPosition && showSuperstar && schoolInfo != null && superstarEnabled) {
                superStar = 1;
            }
            if (!CollectionUtils.isEmpty(pageCardMap)) {
                sizeMap = pageCardMap.size();
            }
            if (showFooter) {
                footer = 1;
            }
            count = super.getItemCount() + superStar + sizeMap + footer;
        }
        return count;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered-grid layout params can be full-span; other layout managers are left
        // alone.
        if (isStaggeredHolder(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    // the footer spans all columns
    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Uses the layout position at attach time, so only the holder sitting in the final footer
        // slot is widened.
        if (isFooterPosition(position)) {
            final StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

}
