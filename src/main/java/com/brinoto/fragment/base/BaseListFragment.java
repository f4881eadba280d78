/*
 * Base for a fragment that shows a pull-to-refresh ListView filled page by page from an API
 * request. onCreateView inflates the layout once, wires pull-down to refresh() and reaching the
 * last item to loadMore(), then loads the first page with cache reading allowed. Each path goes
 * through performRequest, which stores the clear-or-append choice on one shared ApiCallBack, lets
 * the subclass build the request with createRequest and adds the paging cursor. The callback
 * clears or appends adapter rows, keeps the returned PagingState for the next cursor, and calls
 * finishLoading to stop the refresh indicator and update the load-more footer and empty view.
 */
package com.brinoto.fragment.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PagingState;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

/**
 * Subclasses supply the adapter holding rows of T, the request for one page, and a cache file
 * name; the rest of the flow is driven from here.
 */
public abstract class BaseListFragment<T> extends JiemoFragment {
    protected PullToRefreshListView refreshListView;
    private static final String tag = BaseListFragment.class.getSimpleName();
    /**
     * Request built by the last performRequest that got past its checks; set to null in onPause.
     */
    protected AbstractRequest<BaseResponse<T>> request;
    /**
     * True between onLoadStart and onLoadEnd or finishLoading, but isLoading reports false once 10
     * seconds have passed since setLoading was last called.
     */
    private boolean loading;
    public View rootView;
    private BaseDialog errorDialog;
    private long loadStartTime;
    protected TextView emptyView;
    /**
     * Paging state of the last non-empty page; null before any page arrives and set to null when a
     * clearing request is started.
     */
    PagingState pagingState;
    private ApiCallBack apiCallBack;

    public abstract AbstractAdapter<T> getAdapter();

    public abstract String getCacheFilename();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The view tree is built once and reused, so rows and scroll state survive the fragment's
        // view being recreated; a view can have only one parent, so it is detached from the old
        // one before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            view = rootView;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutResId(), container, Boolean.FALSE);
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list_view);
            refreshListView.setOnRefreshListener(this::onPullDownRefresh);
            if (isLoadMoreEnabled()) {
                refreshListView.setOnLastItemVisibleListener(this::onLoadMoreRequested);
            }
            emptyView = (TextView) rootView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_logo_loading, 0, 0);
            }
            // Hooks run after refreshListView is set, so subclasses such as the search list can
            // call getRefreshListView from initHeaderView.
            onViewInflated(rootView);
            initHeaderView(inflater);
            initFooterView(inflater);
            // The adapter is set after the header and footer hooks; on older Android versions a
            // ListView only accepts header views added before its adapter.
            setupAdapter();
            // Runs last because performRequest and finishLoading use refreshListView and the
            // adapter set up above.
            loadFromCache();
            view = rootView;
        }
        return view;
    }


    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * When false, performRequest only ends the loading state and sends nothing.
     */
    protected boolean canLoad() {
        return true;
    }

    protected void onViewInflated(View view) {
    }

    /**
     * Marked final so subclasses start loading through onCreateView and performRequest.
     */
    @Override
    protected final void initData() {
        super.initData();
    }

    protected void setupAdapter() {
        if (refreshListView != null) {
            final ListView listView = refreshListView.getRefreshableView();
            listView.setAdapter(getAdapter());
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
        return R.layout.fragment_list_refresh;
    }


    /**
     * The start time is reset for both true and false, which restarts the 10-second window
     * isLoading checks.
     */
    public void setLoading(boolean loading) {
        this.loadStartTime = System.currentTimeMillis();
        this.loading = loading;
    }

    public void scrollToTop() {
        final ListView listView = getRefreshListView().getRefreshableView();
        listView.setSelection(0);
    }

    /**
     * Checks run in order: canLoad, attached activity, network (skipped when cache may be read),
     * then an ongoing load. Only the canLoad and network failures call finishLoading; the other
     * two return with the indicator left as is.
     */
    protected void performRequest(boolean isClearOnAdd, boolean isReadCache) {
        if (!canLoad()) {
            finishLoading();
            return;
        }
        if (Log.debugEnabled) {
            Log.debug(tag, "constructAndPerformRequest(), clearOnAdd=" + isClearOnAdd + "  readCache=" + isReadCache);
        }

        if (getActivity() == null) {
            Log.debug(tag, "Fragment not attached to Activity");
            return;
        }

        if (!isReadCache && !NetworkUtil.checkConnection()) {
            finishLoading();
            Toaster.show(getActivity(), R.string.no_network);
            return;
        }

        if (isLoading()) {
            Log.warn(tag, "Is loading already set, not performing request");
            return;
        }


        // Set before createRequest because the request is given this same callback instance and
        // the success handler reads the flag when the response arrives.
        getApiCallbacks().setClearOnAdd(isClearOnAdd);
        request = createRequest(getApiCallbacks());
        if (request != null) {
            request.setReadCache(isReadCache);
            // The cursor is removed first so a clearing request never carries an old one; clearing
            // pagingState makes addCursorParam add nothing.
            request.getParams().remove("cursor");
            if (isClearOnAdd) {
                pagingState = null;
            }
            addCursorParam();
            request.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request is dropped when the fragment pauses; a later refresh or loadMore builds a
        // new one.
        this.request = null;
    }

    protected void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setGravity(Gravity.CENTER);
            if(!TextUtils.isEmpty(getEmptyText())) {
                emptyView.setText(getEmptyText());
            }
            // Visibility follows the fragment's adapter only, so header views added to the
            // ListView do not hide the empty view.
            final int visibility = getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE;
            emptyView.setVisibility(visibility);
        }
    }

    protected void onEmptyResult() {
    }


    public void addCursorParam() {
        // The cursor is sent only while the server has reported another page.
        if (pagingState != null && pagingState.isHasNext()) {
            this.request.getParams().put("cursor", pagingState.getNextCursor());
        }
    }

    protected abstract AbstractRequest<BaseResponse<T>> createRequest(AbstractApiCallbacks<BaseResponse<T>> apiCallbacks);


    public PagingState getPagingState() {
        return pagingState;
    }

    public void setPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }


    /**
     * Example: setLoading(true) at time t, then isLoading at t + 12000 ms clears the flag and
     * returns false, so a load that never ended blocks new requests for at most 10 seconds.
     */
    public boolean isLoading() {
        if ((System.currentTimeMillis() - loadStartTime) > 10000L) {
            this.loading = false;
        }
        return loading;
    }

    public void finishLoading() {
        this.loading = false;
        refreshListView.onRefreshComplete();
        // The load-more footer shows only when a page has arrived and reported another page; after
        // a clear with an empty result pagingState stays null and it is hidden.
        refreshListView.setShowLoadMore(getPagingState() != null && getPagingState().isHasNext());
        updateEmptyView();
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    private void onPullDownRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    private void onLoadMoreRequested() {
        loadMore();
    }

    public void loadMore() {
        // A null pagingState means no page has arrived yet, so the first page is requested; after
        // a page with no next page nothing is sent.
        if (pagingState == null || pagingState.isHasNext()) {
            performRequest(false, false);
        }
    }

    public void refresh() {
        performRequest(true, false);
    }

    /**
     * Clears the list on response and allows the request to read the cache, which skips the
     * network check in performRequest.
     */
    protected void loadFromCache() {
        performRequest(true, true);
    }

    public ApiCallBack getApiCallbacks() {
        // Created lazily once and reused by every request of this fragment, so the clearOnAdd flag
        // on it belongs to the latest performRequest.
        if (apiCallBack == null) {
            apiCallBack = new ApiCallBack() {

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
                protected void onSuccessResult(BaseResponse result) {
                    // The flag is copied before setClearOnAdd(false) resets it, since later steps
                    // still need to know this response clears.
                    boolean isClearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()) {
                        BaseListFragment.this.getAdapter().clear();
                        this.setClearOnAdd(false);
                    }

                    // An empty page on a clear still redraws so the removed rows disappear;
                    // pagingState is left unchanged in this case.
                    if (result == null || CollectionUtils.isEmpty(result.getItems())) {
                        if(result != null && CollectionUtils.isEmpty(result.getItems())) {
                            onEmptyResult();
                        }
                        if (isClearOnAdd) {
                            getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // Saved before addItems so overrides can read the new paging state.
                        BaseListFragment.this.pagingState = result.getPagingState();
                        BaseListFragment.this.addItems(this, result, isClearOnAdd);
                        getAdapter().notifyDataSetChanged();
                    }
                    finishLoading();
                }

                @Override
                protected void onResponse(ApiResponse response) {
                    super.onResponse(response);
                    // Shows the server's error for this response, then ends loading so the
                    // indicator stops.
                    ResponseMessage.showResponseError(BaseListFragment.this.getActivity(), response);
                    finishLoading();
                }
            };
        }
        return apiCallBack;
    }

    /**
     * Hook for subclasses; the default appends the page's items and ignores the callback and the
     * clear flag.
     */
    public void addItems(ApiCallBack callback, BaseResponse<T> result, boolean isClearOnAdd) {
        getAdapter().addAll(result.getItems());
    }

    public void showErrorDialog() {
        // The dialog is built once and reused; showing is skipped while it is already on screen.
        if (errorDialog == null) {
            errorDialog = new JiemoDialogBuilder(getActivity())
                    .setTitle(R.string.dialog_error_title)
                    .setMessage(R.string.dialog_error_message)
                    .setPositiveButton(R.string.dialog_upload_guide_btn, this::onUploadGuideConfirmed)
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create();
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Positive-button handler of the error dialog; opens the screen for GuideUploadImageFragment.
     */
    void onUploadGuideConfirmed(DialogInterface dialogInterface, int i) {
        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
    }

    /**
     * Abstract only to be subclassed anonymously in getApiCallbacks; carries whether the next
     * successful response replaces the list.
     */
    public abstract class ApiCallBack extends AbstractApiCallbacks<BaseResponse<T>> {
        private boolean clearOnAdd;

        public ApiCallBack() {
        }

        public boolean isClearOnAdd() {
            return clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }
    }
}
