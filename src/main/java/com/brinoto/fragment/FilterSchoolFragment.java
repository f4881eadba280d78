/*
 * Lists hot schools in a swipe-to-refresh list and passes row taps to the empty onSchoolSelected
 * and onSchoolClick hooks. The inflated root view is the SwipeRefreshLayout. Its gesture is
 * enabled only when the list rests at its top, and stopping a scroll at the bottom asks for the
 * next page. performRequest records whether the call is a load-more; addItems then marks the first
 * returned school as selected and reports it through onSchoolSelected.
 */
package com.brinoto.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.brinoto.R;
import com.brinoto.adapter.SchoolListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchSchoolListRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

public class FilterSchoolFragment extends BaseListFragment<SchoolInfo> implements OnRowAdapterClickListener {

    /**
     * The fragment's root view, cast in onViewInflated; finishLoading relies on it being set.
     */
    SwipeRefreshLayout swipeRefresh;
    private SchoolListAdapter adapter;
    /**
     * Copied from the loadMore flag of the latest performRequest and read when that request's
     * items arrive.
     */
    private boolean selectFirst;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_school_list_filter;
    }

    @Override
    protected AbstractRequest<BaseResponse<SchoolInfo>> createRequest(AbstractApiCallbacks<BaseResponse<SchoolInfo>> callbacks) {
        if (request == null) {
            request = new FetchSchoolListRequest(this, ViewUtils.generateId(), callbacks){

                @Override
                protected String getBasePath() {
                    return "school/hotlist";
                }

                @Override
                protected String getGroupsKey() {
                    return "schools";
                }
            };
        }

        return request;
    }


    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Assumes the layout root is a SwipeRefreshLayout; any other root fails this cast.
        swipeRefresh = (SwipeRefreshLayout) view;
        swipeRefresh.setColorSchemeResources(R.color.OrangeRed, R.color.jiemo_color_green_1, R.color.Gold);
        getRefreshListView().getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll event and read only when scrolling stops.
            private boolean atBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Swipe-to-refresh only while the list is scrolled to its top
                    swipeRefresh.setEnabled(view.getCount() > 0 && view.getChildAt(0).getTop() == 0);
                    // The next page loads only after the user stops scrolling with the last row
                    // visible.
                    if (atBottom) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, e.g. first 10 plus 5 visible equals 15
                // total; an empty list (0 + 0 == 0) also counts as at the bottom.
                atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The list's own pull-to-refresh is disabled, so only the SwipeRefreshLayout gesture
        // refreshes.
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRowClick(View v, Object object, int position) {
        onSchoolSelected(v, (SchoolInfo) object, position);
    }

    public void onSchoolSelected(View v, SchoolInfo schoolInfo, int position){

    }

    @Override
    public void onRowLongClick(View v, Object object, int position) {
        onSchoolClick(v, (SchoolInfo) object, position);

    }

    public void onSchoolClick(View view, SchoolInfo schoolInfo, int position){

    }

    @Override
    protected void performRequest(boolean loadMore, boolean clearOnSuccess) {
        // Set before the base class runs so that addItems sees the flag of this request.
        selectFirst = loadMore;
        super.performRequest(loadMore, clearOnSuccess);
    }


    @Override
    public void addItems(ApiCallBack callBack, BaseResponse<SchoolInfo> response, boolean clearOnAdd) {

        // Only a non-empty page with the flag set selects its first school. The school is marked
        // on the item and in the adapter, then reported with a null view and position 0.
        if (selectFirst && !CollectionUtils.isEmpty(response.getItems())){
            response.getItems().get(0).setSelect(true);
            getAdapter().setSelectInfo(response.getItems().get(0));
            onSchoolSelected(null,response.getItems().get(0),0);
        }

        getAdapter().addAll(response.getItems());
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public void addCursorParam() {
        if(getPagingState() != null && getPagingState().isHasNext()) {
            // This list sends its cursor under the key cursor, only while more pages exist; the
            // base class adds its own parameters afterwards.
            request.getParams().put("cursor", getPagingState().getNextCursor());

        }
        request.getParams().put("count", 20);
        super.addCursorParam();
    }

    @Override
    public SchoolListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SchoolListAdapter(getActivity(), this,true);
        }
        return adapter;
    }


    @Override
    public void finishLoading() {
        super.finishLoading();
        // Stops the swipe spinner whether or not the load began with a swipe.
        swipeRefresh.setRefreshing(false);
    }
}
