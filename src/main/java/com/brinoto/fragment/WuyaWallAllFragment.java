/*
 * Lists wall entries in a list fragment backed by a lazily created WuyaWallAdapter, loaded through
 * FetchWuyaWallListRequest and a static callbacks class that holds the fragment. Pull-to-refresh
 * and refresh() clear the paging cursor; refresh() reads from cache under a freshly generated
 * loader id, while onRefresh and loadMore use the fixed action id. The callbacks set the
 * fragment's loading flag around each load, and loadList refuses to start while it is set.
 * onResume reloads when Variables.consumeFlag reports the flag stored in requestFlag.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.WuyaWallAdapter;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.FetchWuyaWallListRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.listener.WuyaWallCallBack;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;
import com.brinoto.api.ApiResponse;
import com.brinoto.utils.CollectionUtils;

public class WuyaWallAllFragment extends JiemoListFragment implements WuyaWallCallBack {

    static final String TAG = WuyaWallAllFragment.class.getSimpleName();
    private WuyaWallAdapter adapter;
    private FetchWuyaWallListRequest fetchRequest;
    protected int requestFlag;

    @Override
    protected BaseAdapter getAdapter() {
        return getWuyaAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiemo_fragment_wuyawall_list;
    }

    protected WuyaWallAdapter getWuyaAdapter() {
        if (this.adapter == null)
            this.adapter = new WuyaWallAdapter(getActivity(), this, this);
        return this.adapter;
    }

    protected void loadList(boolean clear, boolean fromCache) {
        if (getActivity() == null) {
            Log.debug(TAG, "Fragment not attached to Activity");
            return;
        }
        if (isLoading()) {
            Log.warn(TAG, "Is loading already set, not performing request");
            return;
        }

        // Each load gets new callbacks, so the clear flag belongs to that request alone.
        FetchWuyaWallCallbacks callbacks = createCallbacks();
        fetchRequest = createRequest(callbacks, fromCache);
        if (fetchRequest != null) {
            callbacks.setShouldClear(clear);
            fetchRequest.setReadCache(fromCache);
            // Dropping the cursor makes the request start again from the first page.
            if (clear)
                getPagingState().setNextCursor(null);
            // Expects a current user. setUniversity also starts the load; without a school the
            // request is loaded without a university.
            UserInfo userInfo = AuthHelper.getInstance().getCurrentUser();
            if (userInfo.getSchool() != null) {
                fetchRequest.setUniversity(userInfo.getSchool().getId());
            } else {
                fetchRequest.load();
            }
        }
    }

    private FetchWuyaWallCallbacks createCallbacks() {
        return new FetchWuyaWallCallbacks(this);
    }

    protected FetchWuyaWallListRequest createRequest(
            AbstractStreamingApiCallbacks<BaseResponse<WuyaWallInfo>> callbacks, boolean fromCache) {
        FetchWuyaWallListRequest request = new FetchWuyaWallListRequest(this,
                fromCache ? ViewUtils.generateId() : R.id.action_wuyawall, callbacks);
        request.setNeedbar(true);
        return request;
    }

    @Override
    public void onRefresh() {
        loadPage(Boolean.TRUE);
    }

    @Override
    public void loadMore() {
        loadPage(Boolean.FALSE);
    }

    protected void loadPage(boolean refresh) {
        loadList(refresh, Boolean.FALSE);
    }

    @Override
    protected void refresh() {
        // Clears the list and reads from cache, unlike onRefresh, which goes to the network.
        loadList(Boolean.TRUE, Boolean.TRUE);
    }

    @Override
    public void onWuyaWallClick(View view, WuyaWallInfo wuyaWallInfo) {
        WuyaWallDetailFragment.startWithInfo(getActivity(), view, wuyaWallInfo, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestFlag is set to 512 in onCreate, before any resume.
        if(Variables.consumeFlag(requestFlag)) {
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestFlag = 512;
    }

    @Override
    public String getCacheFilename() {
        return "wuyawallall.json";
    }

public static class FetchWuyaWallCallbacks extends
		AbstractStreamingApiCallbacks<BaseResponse<WuyaWallInfo>> {

	protected FetchWuyaWallCallbacks(WuyaWallAllFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onResponse(
			ApiResponse<BaseResponse<WuyaWallInfo>> response) {
		if (Log.debugEnabled)
			Log.debug(
					WuyaWallAllFragment.TAG,
					(new StringBuilder())
							.append("onRequestFail(), getPagingState()=")
							.append(fragment.getPagingState()).toString());
		// The adapter is notified before the base class handles the response and its callbacks
		// run.
		fragment.getWuyaAdapter().notifyDataSetChanged();
		super.onResponse(response);
	}

	@Override
	protected void onSuccessResult(BaseResponse<WuyaWallInfo> baseresponse) {
		// The paging state is stored first, because the refreshing check below reads hasNext from
		// it.
		fragment.setPagingState(baseresponse.getPagingState());
		// The adapter is cleared only on the first successful result of a clearing load. The flag
		// is then reset, so later results append.
		if (shouldClear) {
			fragment.getWuyaAdapter().clear();
			shouldClear = false;
		}
		// Items and timestamp are added only when the page is non-empty. A page of 20 items with
		// hasNext=true turns refreshing and load-more on, while an empty page leaves refreshing
		// unchanged.
		if (!CollectionUtils.isEmpty(baseresponse.getItems())) {
			fragment.getWuyaAdapter().addAll(baseresponse.getItems());
			fragment.getWuyaAdapter().setTimeStamp(getTimestamp());
			fragment.setRefreshing(fragment.getPagingState().isHasNext());
		}
		fragment.getWuyaAdapter().notifyDataSetChanged();
		fragment.updateEmptyView();
		fragment.setShowLoadMore(fragment.isRefreshing());
	}

	@Override
	public void onLoadEnd() {
		// Clearing the loading flag is what lets loadList accept the next request.
		fragment.setLoading(Boolean.FALSE);
		fragment.completeRefresh();
	}

	@Override
	public void onLoadStart() {
		fragment.setLoading(Boolean.TRUE);
	}

	protected void setShouldClear(boolean flag) {
		shouldClear = flag;
	}

	protected boolean shouldClear;
	final WuyaWallAllFragment fragment;
}
}
