/*
 * Base for a fragment that shows a pull-to-refresh RecyclerView filled page by page from an API
 * request of response type V. Pull-down calls refresh() and reaching the last item calls
 * loadMore(); both go through performRequest, which records clear-or-append on one shared
 * ApiCallBack, builds the request with createRequest and adds the paging cursor for appends. The
 * success handler clears or appends adapter rows, keeps the returned PagingState, and notifies
 * either a full change or only the inserted range. Unlike the ListView base, onCreateView itself
 * starts no request, the loading flag has no time limit, and ApiCallBack.onSuccess lets a result
 * from outside the server fill the list while keeping the flags of a request in progress.
 */
package com.brinoto.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.RecyclerViewAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PagingState;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoRecyclerView;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.RecyclerViewRefreshListView;

/**
 * T is the row type and V the response type carrying a list of T, so subclasses receive their own
 * response class in addItems and onRequestError.
 */
public abstract class BaseRecyclerViewFragment<T, V extends BaseResponse<T>> extends JiemoFragment {
    private static final String tag = BaseListFragment.class.getSimpleName();
    protected View rootView;
    private RecyclerViewRefreshListView refreshListView;
    private boolean loading;
    /**
     * Set to null when a clearing response succeeds and replaced by the paging state of each
     * non-empty page.
     */
    public PagingState pagingState;
    protected TextView emptyView;
    private ApiCallBack apiCallBack;
    /**
     * Request built by the last performRequest that got past its checks.
     */
    protected AbstractRequest<V> request;

    public abstract String getCacheFilename();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
         // The view tree is built once and reused; it is detached from its old parent because a
         // view can have only one parent.
         if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
             if (parent != null) {
                 parent.removeView(rootView);
             }
            view = rootView;
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, Boolean.FALSE);
           refreshListView = (RecyclerViewRefreshListView) rootView.findViewById(R.id.refresh_list_view_2);
            refreshListView.setOnRefreshListener(this::onPullDownRefresh);
            if (isLoadMoreEnabled()) {
                refreshListView.setOnLastItemVisibleListener(this::onLoadMoreRequested);
            }
            emptyView = (TextView) rootView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_logo_loading, 0, 0);
            }
            onViewInflated(rootView);
            initHeaderView(inflater);
            initFooterView(inflater);
            // Runs after the header and footer hooks, with refreshListView already found.
            setupRecyclerView();
            view = rootView;
        }
        return view;
    }

    private void onPullDownRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    private void onLoadMoreRequested() {
        loadMore();
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected void onViewInflated(@NonNull View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Deprecated
    protected final void initData() {
        super.initData();

    }

    /**
     * Returns a new LinearLayoutManager on each call; setupRecyclerView calls it once per view
     * creation.
     */
    public RecyclerView.LayoutManager getLayoutManger() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * The layout manager is set before the adapter, both on the refreshable view of
     * refreshListView.
     */
    protected void setupRecyclerView() {
        final JiemoRecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(getLayoutManger());
        if (refreshListView != null) {
            final JiemoRecyclerView refreshableView = (JiemoRecyclerView) refreshListView.getRefreshableView();
            refreshableView.setAdapter(getAdapter());
        }
    }

    protected void initHeaderView(LayoutInflater inflater) {
    }

    protected void initFooterView(LayoutInflater inflater) {
    }

    protected String getEmptyText() {
        return AppContext.getContext().getString(R.string.no_data);
    }


    protected int getLayoutResId() {
        return R.layout.recycler_view_refresh;
    }


    protected abstract AbstractRequest<V> createRequest(AbstractApiCallbacks<V> apiCallbacks);

    protected abstract RecyclerViewAdapter getAdapter();

    /**
     * Unlike the ListView base, no start time is recorded, so the flag stays true until onLoadEnd
     * or finishLoading clears it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    protected void onPostLoad() {

    }

    protected void showNetworkError() {
        Toaster.show(getActivity(), R.string.no_network);
    }

    /**
     * There is no canLoad check here; the order is attached activity, network (skipped when cache
     * may be read), then an ongoing load.
     */
    protected void performRequest(boolean isClearOnAdd, boolean isReadCache) {

        if (Log.debugEnabled) {
            Log.debug(tag, "constructAndPerformRequest(), clearOnAdd=" + isClearOnAdd + "  readCache=" + isReadCache);
        }

        if (getActivity() == null) {
            Log.debug(tag, "Fragment not attached to Activity");
            return;
        }

        if (!isReadCache && !NetworkUtil.checkConnection()) {
            finishLoading();
            showNetworkError();
            return;
        }

        if (isLoading()) {
            Log.warn(tag, "Is loading already set, not performing request");
            return;
        }

        // Set before createRequest because the request is given this same callback and its success
        // handler reads the flag.
        getApiCallbacks().setClearOnAdd(isClearOnAdd);
        request = createRequest(getApiCallbacks());
        if (request != null) {
            // Called before the cache flag and cursor are set, so a subclass can add its own
            // parameters to the fresh request.
            onRequestCreated(request);
            request.setReadCache(isReadCache);
            // A clear sends no cursor and resets paging when its response arrives. An append sends
            // the cursor only while more pages exist.
            if (!isClearOnAdd) {
                if (pagingState != null && pagingState.isHasNext()) {
                    request.getParams().put("cursor", pagingState.getNextCursor());
                }
            }
            request.load();
        }

    }

    public void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setGravity(Gravity.CENTER);
            if (!TextUtils.isEmpty(getEmptyText())) {
                emptyView.setText(getEmptyText());
            }
            // Shown only when the adapter has no items.
            final int visibility = getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE;
            emptyView.setVisibility(visibility);
        }
    }

    public void onRequestCreated(AbstractRequest<V> request) {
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

    public void finishLoading() {
        this.loading = false;
        refreshListView.onRefreshComplete();
        // The load-more footer shows only when a page has arrived and reported another page.
        refreshListView.setShowLoadMore(getPagingState() != null && getPagingState().isHasNext());
        updateEmptyView();
    }

    protected JiemoRecyclerView getRecyclerView() {
        return (JiemoRecyclerView) refreshListView.getRefreshableView();
    }

    public RecyclerViewRefreshListView getRecyclerViewRefreshListView() {
        return refreshListView;
    }

    public void loadMore() {
        // A null pagingState means nothing has loaded yet, so the first page is requested; after a
        // page with no next page nothing is sent.
        if (pagingState == null || pagingState.isHasNext()) {
            performRequest(false, false);
        }
    }

    public void refresh() {
        performRequest(true, false);
    }


    public ApiCallBack getApiCallbacks() {
        // Created lazily once and reused by every request of this fragment.
        if (apiCallBack == null) {
            apiCallBack = new ApiCallBack() {

                @Override
                protected void onSuccessResult(BaseResponse result) {
                    // Item count before an append, so only new rows are inserted. For example,
                    // with 20 rows already present, the inserted range starts at position 20.
                    int beforeSize = 0;
                    // Copied before setClearOnAdd(false) resets the flag, since the notify step
                    // below still needs it.
                    boolean isClearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()) {
                        BaseRecyclerViewFragment.this.getAdapter().clear();
                        // Paging is reset on a clear, so an empty first page leaves pagingState
                        // null and hides the load-more footer.
                        BaseRecyclerViewFragment.this.setPagingState(null);
                        this.setClearOnAdd(false);
                    } else {
                        beforeSize = BaseRecyclerViewFragment.this.getAdapter().getItemCount();
                    }
                    // An empty or null result leaves the rows and paging state as they are, apart
                    // from the clear above.
                    if (result != null && !CollectionUtils.isEmpty(result.getItems())) {
                        BaseRecyclerViewFragment.this.setPagingState(result.getPagingState());
                        BaseRecyclerViewFragment.this.addItems(this, (V) result, isClearOnAdd);
                    }

                    // A clear redraws everything; an append notifies only new rows, e.g. 40 rows
                    // before and 50 after gives notifyItemRangeInserted(40, 10). If nothing was
                    // added, no notify is sent.
                    if (isClearOnAdd) {
                        getAdapter().notifyDataSetChanged();
                    } else {
                        if (BaseRecyclerViewFragment.this.getAdapter().getItemCount() > beforeSize) {
                            getAdapter().notifyItemRangeInserted(beforeSize, getAdapter().getItemCount() - beforeSize);
                        }
                    }
                    BaseRecyclerViewFragment.this.updateEmptyView();
                    finishLoading();
                }

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                }

                @Override
                protected void onResponse(ApiResponse response) {
                    super.onResponse(response);
                    // Hands the failed response to onRequestError before ending loading.
                    BaseRecyclerViewFragment.this.onRequestError(response);
                    finishLoading();
                }
            };
        }
        return apiCallBack;
    }

    protected void onRequestError(ApiResponse<V> response) {
    }

    /**
     * Hook for subclasses; the default appends the page's items and ignores the callback and the
     * clear flag.
     */
    public void addItems(ApiCallBack callback, V result, boolean isClearOnAdd) {
        getAdapter().addAll(result.getItems());
    }

    /**
     * Abstract only to be subclassed anonymously in getApiCallbacks; carries whether the next
     * successful response replaces the list.
     */
    public abstract class ApiCallBack extends AbstractApiCallbacks<V> {
        private boolean clearOnAdd;

        protected ApiCallBack() {
        }

        public boolean isClearOnAdd() {
            return clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }

        /**
         * Shows a result that did not come from the server, such as the cached first page, in place of the list, unless
         * a server page has come already (it set the timestamp); a request on its way still replaces it when it answers.
         */
        public void onSuccess(V result) {
            if (getTimestamp() != 0) {
                return;
            }
            boolean clearOnAdd = isClearOnAdd();
            boolean loading = isLoading();
            // The result is forced to replace the list, then the clear and loading flags are put
            // back, because onSuccessResult resets clearOnAdd and finishLoading sets loading to
            // false; restoring them keeps a request in progress clearing on arrival and still
            // blocking duplicate requests.
            setClearOnAdd(true);
            onSuccessResult(result);
            setClearOnAdd(clearOnAdd);
            setLoading(loading);
        }

    }
}
