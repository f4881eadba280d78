/*
 * Runs a paged, pull-to-refresh list with sticky headers. onCreateView inflates the layout once,
 * wires the refresh and last-item listeners, runs the subclass hooks, attaches the adapter and
 * loads the first page, reading the cache. Every load goes through constructAndPerformRequest,
 * which builds a request from the subclass's createRequest using one shared callback, and adds the
 * paging cursor when continuing. That callback clears the adapter on a full reload, stores the new
 * PagingState, appends items through handleResponse, then calls onRequestFinished to stop the
 * spinner, toggle load-more and update the empty view.
 */
package com.brinoto.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractStickyListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PagingState;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.StickyListHeadersRefreshListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Subclasses supply the request, the adapter and the cache file name; T is the item type carried
 * inside BaseResponse.
 */
public abstract class StickyListHeadersFragment<T> extends JiemoFragment {

    private static final String TAG = BaseListFragment.class.getSimpleName();
    protected View rootView;
    protected TextView emptyView;
    protected AbstractRequest<BaseResponse<T>> request;
    /**
     * True from the callback's onLoadStart until onLoadEnd or onRequestFinished; while true,
     * constructAndPerformRequest drops new requests.
     */
    private boolean loading;
    /**
     * Paging state from the last non-empty response. Null means no page has arrived since the last
     * full reload, which loadMore treats as more data being available.
     */
    PagingState pagingState;
    private StickyListHeadersRefreshListView refreshListView;
    /**
     * Built once by getApiCallbacks and reused for every request, so the clearOnAdd flag set
     * before a request is still there when its response arrives.
     */
    private StickyListHeadersFragment<T>.ApiCallBack apiCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view recreation; on a repeat call it is detached from its old
        // parent so the new container can add it, and nothing is reloaded.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            refreshListView = (StickyListHeadersRefreshListView)rootView.findViewById(R.id.list_view);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyListHeadersListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<StickyListHeadersListView> base) {
                    refresh();
                }
            });
            // The last-item listener is only attached when the subclass allows paging, so loadMore
            // is never triggered by scrolling otherwise.
            if(isLoadMoreEnabled()) {
                refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        loadMore();
                    }
                });
            }

            emptyView = (TextView) rootView.findViewById(R.id.empty_view);

            if (emptyView != null)
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_empty, 0, 0);

            // Hooks run before the adapter is attached and before the first load, so subclasses
            // can find their views in rootView and getAdapter is ready when results arrive.
            onContentViewCreated(inflater, rootView);
            onLayoutInflated(inflater);
            onViewsInflated(inflater);
            setupAdapter();
            loadFirstPage();
        }
        return rootView;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected void onContentViewCreated(LayoutInflater inflater, View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected final void initData() {
        super.initData();
    }



    public RecyclerView.LayoutManager getLayoutManger() {
        return new LinearLayoutManager(getActivity());
    }


    /**
     * Does nothing until onCreateView has found the list view.
     */
    protected void setupAdapter() {
        if(refreshListView != null) {
            refreshListView.getRefreshableView().setAdapter(getAdapter());
        }
    }


    protected void onLayoutInflated(LayoutInflater inflater) {
    }

    protected void onViewsInflated(LayoutInflater inflater) {
    }

    protected String getEmptyText() {
        return AppContext.getContext().getString(R.string.list_empty);
    }

    protected int getLayoutResId() {
        return R.layout.sticky_list_layout;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * clearOnAdd makes the response replace the list and restarts paging; readCache lets the
     * request read the cache file and lets it run without a connection. refresh passes (true,
     * false), loadFirstPage (true, true), loadMore (false, false).
     */
    protected void constructAndPerformRequest(boolean clearOnAdd, boolean readCache) {
        // A vetoed request still finishes, so the refresh spinner stops and the empty view
        // updates.
        if(!canPerformRequest()) {
            onRequestFinished();
        } else {
            if(Log.debugEnabled) {
                Log.debug(TAG, "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd + "  readCache=" + readCache);
            }

            // When detached, the method returns without finishing, because onRequestFinished would
            // touch the list view.
            if(getActivity() == null) {
                Log.debug(TAG, "Fragment not attached to Activity");
            } else if(!readCache && !NetworkUtil.checkConnection()) {
                onRequestFinished();
                Toaster.show(getActivity(), R.string.toast_common_network_failed);
            } else if(isLoading()) {
                Log.warn(TAG, "Is loading already set, not performing request");
            } else {
                // Set on the shared callback before the request is built, so onSuccessResult knows
                // whether to clear the adapter.
                getApiCallbacks().setClearOnAdd(clearOnAdd);
                request = createRequest(getApiCallbacks());
                // If createRequest returns null, nothing loads and onRequestFinished is not
                // called.
                if(request != null) {
                    request.setCacheFileName(getCacheFilename());
                    onRequestCreated(request);
                    request.setReadCache(readCache);
                    // A full reload starts from the first page; otherwise continue from the stored cursor
                    if(clearOnAdd) {
                        pagingState = null;
                    } else if(pagingState != null && pagingState.isHasNext()) {
                        request.getParams().put("cursor", pagingState.getNextCursor());
                    }
                    request.load();
                }
            }
        }
    }

    /**
     * The empty view shows only when the adapter has zero items; its text comes from getEmptyText
     * unless that is empty.
     */
    protected void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setGravity(17);
            if (!TextUtils.isEmpty(this.getEmptyText()))
                emptyView.setText(this.getEmptyText());
            emptyView.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }



    protected abstract AbstractRequest<BaseResponse<T>> createRequest(AbstractApiCallbacks<BaseResponse<T>> abstractApiCallbacks);

    protected abstract AbstractStickyListAdapter getAdapter();

    public abstract String getCacheFilename();

    public void onRequestCreated(AbstractRequest<BaseResponse<T>> request) {
    }

    public PagingState getPagingState() {
        return pagingState;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }

    protected boolean isLoading() {
        return loading;
    }

    /**
     * Needs refreshListView, so onCreateView must have run. The load-more footer shows only when
     * the stored paging state reports a next page.
     */
    public void onRequestFinished() {
        loading = false;
        refreshListView.onRefreshComplete();
        refreshListView.setShowLoadMore(getPagingState() != null && getPagingState().isHasNext());
        updateEmptyView();
    }

    public StickyListHeadersListView getListView() {
        return refreshListView.getRefreshableView();
    }

    public StickyListHeadersRefreshListView getRecyclerViewRefreshListView() {
        return refreshListView;
    }

    /**
     * A null state counts as more data. After a refresh whose response had no items, pagingState
     * stays null, so reaching the end requests again with no cursor and appends the result.
     */
    public void loadMore() {
        if(pagingState == null || pagingState.isHasNext()) {
            constructAndPerformRequest(false, false);
        }
    }

    public void refresh() {
        constructAndPerformRequest(true, false);
    }

    protected void loadFirstPage() {
        constructAndPerformRequest(true, true);
    }

    /**
     * Lazily creates the single callback instance shared by all requests.
     */
    public StickyListHeadersFragment<T>.ApiCallBack getApiCallbacks() {
        if(apiCallbacks == null) {
            apiCallbacks = new ApiCallBack() {
                @Override
                protected void onSuccessResult(BaseResponse response) {
                    // Captured before the flag is reset below, so handleResponse still learns this
                    // response came from a full reload.
                    boolean clearOnAdd = isClearOnAdd();
                    if(isClearOnAdd()) {
                        getAdapter().clear();
                        setClearOnAdd(false);
                    }

                    // A null or empty response adds nothing and keeps the old paging state, but a
                    // full reload has already cleared the adapter, so the list empties and the
                    // empty view appears.
                    if(response != null && !CollectionUtils.isEmpty(response.getItems())) {
                        pagingState = response.getPagingState();

                        handleResponse(this, response, clearOnAdd);
                    }
                    getAdapter().notifyDataSetChanged();
                    updateEmptyView();
                    onRequestFinished();
                }

                @Override
                protected void onResponse(ApiResponse response) {
                    super.onResponse(response);
                    onRequestFinished();
                }

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // This flag makes constructAndPerformRequest skip new requests until
                    // onLoadEnd.
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    StickyListHeadersFragment.this.setLoading(false);
                }
            };
        }

        return apiCallbacks;
    }

    /**
     * By default appends every item; overrides can use clearOnAdd to tell a fresh first page from
     * a continuation.
     */
    protected void handleResponse(StickyListHeadersFragment<T>.ApiCallBack callback, BaseResponse<T> response, boolean clearOnAdd) {
        getAdapter().addAll(response.getItems());
        Log.info("LBC", "++++++++++++++"+response.getItems().size());
    }

    protected boolean canPerformRequest() {
        return true;
    }

    /**
     * An inner, non-static class so it reaches the fragment's adapter and paging state; it keeps
     * the per-request clearOnAdd flag.
     */
    public abstract class ApiCallBack extends AbstractApiCallbacks<BaseResponse<T>> {
        private boolean clearOnAdd;

        protected ApiCallBack() {
            super();
        }

        public boolean isClearOnAdd() {
            return clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }
    }
}
