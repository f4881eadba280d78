package com.brinoto.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.PagingState;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

/**
 * Screen built around one pull-to-refresh ListView. Subclasses supply the adapter and load pages
 * themselves: refresh for the first load, onRefresh on a pull, loadMore when the last row shows
 * while more pages exist (setRefreshing/setHasMore). A finished load calls completeRefresh.
 */
public abstract class JiemoListFragment extends JiemoFragment {

    public View contentView;
    protected PullToRefreshListView pullToRefreshListView;
    protected TextView emptyView;
    public boolean isLoading;
    /**
     * Marks a screen already on show; subclasses skip their resume reload and show input at once.
     */
    public boolean visible;
    public boolean reachedEnd;
    public boolean scrollEnabled;
    /**
     * True while the server reports another page.
     */
    private boolean hasMore;
    private PagingState pagingState = new PagingState();
    private int lastFirstVisibleItem;
    private int lastTop;
    private boolean ownEmptyText;
    /** A finger moves the list (a fling it starts counts too); a smooth scroll or a layout the code starts does not. */
    private boolean userScrolling;

    protected abstract BaseAdapter getAdapter();

    protected int getLayoutId() {
        return R.layout.fragment_list_refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        pullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.refresh_list_view);
        emptyView = (TextView) contentView.findViewById(R.id.empty_view);
        if (pullToRefreshListView != null) {
            initHeader(inflater);
            initFooter(inflater);
        }
        initListView();
        initListeners();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getAdapter() == null || getAdapter().getCount() == 0)
            refresh();
    }

    /**
     * Wires pull, last-item and scroll callbacks and sets the adapter on the list.
     */
    protected void initListView() {
        if (pullToRefreshListView == null)
            return;
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                JiemoListFragment.this.onRefresh();
            }
        });
        if (isLoadMoreEnabled())
            pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (isRefreshing() && !isLoading())
                        loadMore();
                }
            });
        pullToRefreshListView.setNeedRefreshOnSizeChanged(needRefreshOnSizeChanged());
        if (shouldListenScroll())
            pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState != SCROLL_STATE_FLING)
                        userScrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    trackScroll(view, firstVisibleItem);
                }
            });
        pullToRefreshListView.getRefreshableView().setAdapter(getAdapter());
    }

    private void trackScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildCount() == 0)
            return;
        int top = view.getChildAt(0).getTop();
        if (userScrolling && (firstVisibleItem != lastFirstVisibleItem || top != lastTop)) {
            int dy = firstVisibleItem == lastFirstVisibleItem ? lastTop - top : 0;
            onScrollDirection(firstVisibleItem > lastFirstVisibleItem || (firstVisibleItem == lastFirstVisibleItem && top < lastTop), dy);
        }
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
    }

    protected void initHeader(LayoutInflater inflater) {
    }

    protected void initFooter(LayoutInflater inflater) {
    }

    protected void initListeners() {
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean needRefreshOnSizeChanged() {
        return true;
    }

    protected boolean shouldListenScroll() {
        return false;
    }

    /**
     * up is true while the content moves up (the user scrolls toward later rows).
     */
    public void onScrollDirection(boolean up, int distance) {
    }

    /**
     * Pull-to-refresh: reload from the first page.
     */
    protected void onRefresh() {
        refresh();
    }

    /**
     * First load, possibly from cache.
     */
    protected void refresh() {
    }

    public void loadMore() {
    }

    public View getRootView() {
        return contentView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    public ListView getListView() {
        return pullToRefreshListView == null ? null : pullToRefreshListView.getRefreshableView();
    }

    public int getListHeaderViewsCount() {
        return getListView() == null ? 0 : getListView().getHeaderViewsCount();
    }

    /**
     * Lets the list fill from the top again after it was stacked from the bottom.
     */
    public void resetStackFromBottom() {
        if (getListView() != null)
            getListView().setStackFromBottom(false);
    }

    public PagingState getPagingState() {
        return pagingState;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }

    public String getCacheFilename() {
        return null;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Whether another page can be loaded when the last row shows.
     */
    public boolean isRefreshing() {
        return hasMore;
    }

    public void setRefreshing(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasMore(boolean hasMore) {
        setRefreshing(hasMore);
    }

    /**
     * Shows or hides the loading footer under the last row.
     */
    public void setShowLoadMore(boolean show) {
        if (pullToRefreshListView != null)
            pullToRefreshListView.setShowLoadMore(show);
    }

    /**
     * Ends a load: stops the pull indicator and updates the empty view.
     */
    public void completeRefresh() {
        isLoading = false;
        if (pullToRefreshListView != null)
            pullToRefreshListView.onRefreshComplete();
        updateEmptyView();
    }

    protected String getEmptyText() {
        return AppContext.getContext().getString(R.string.no_data);
    }

    /**
     * Makes text, worded by the screen itself, the list's empty text in place of the layout's
     * empty_view: it shows only after a load leaves the list empty.
     */
    protected void setEmptyTextView(TextView text) {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        emptyView = text;
        ownEmptyText = true;
    }

    protected void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setGravity(Gravity.CENTER);
            if (!ownEmptyText && !TextUtils.isEmpty(getEmptyText()))
                emptyView.setText(getEmptyText());
            emptyView.setVisibility(getAdapter() != null && getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Action bar of list screens; same defaults as JiemoFragment's.
     */
    public static class StandardActionBar extends JiemoFragment.StandardActionBar {

        public StandardActionBar() {
        }

        public StandardActionBar(JiemoFragment fragment) {
            super(fragment);
        }
    }
}
