package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;

/**
 * Sends the results of a school search into the fragment's school adapter and switches the
 * fragment's loading state on at load start and off at load end.
 */
public class SelectSchoolFragment$FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> {

	protected boolean clearOnAdd;

	final SelectSchoolFragment fragment;

	protected SelectSchoolFragment$FetchSchoolListCallbacks(
			SelectSchoolFragment fragment) {
		this.fragment = fragment;
	}

	public void setClearOnAdd(boolean clearOnAdd) {
		this.clearOnAdd = clearOnAdd;
	}

	@Override
	protected void onResponse(ApiResponse<BaseResponse<SchoolInfo>> response) {
		Log.debug("SearchFragment", "onRequestFail(), getPagingState()=" + fragment.getPagingState());
		fragment.getSchoolListAdapter().notifyDataSetChanged();
		super.onResponse(response);
	}

	@Override
	public void onLoadEnd() {
		if (Log.debugEnabled) {
			Log.debug("SearchFragment", "onRequestFinished(), getPagingState()="
					+ fragment.getPagingState());
		}
		fragment.setLoading(false);
		fragment.completeRefresh();
	}

	@Override
	public void onLoadStart() {
		if (Log.debugEnabled) {
			Log.debug("SearchFragment", "onRequestStart(), getPagingState()="
					+ fragment.getPagingState());
		}
		fragment.setLoading(true);
	}

	@Override
	protected void onSuccess2(BaseResponse<SchoolInfo> response) {
		// An empty or missing item list shows a no-result toast.
		if (response == null || CollectionUtils.isEmpty(response.getItems())) {
			Toaster.show(AppContext.getContext(),
					R.string.toast_search_status_no_result);
		}
		fragment.setPagingState(response.getPagingState());
		if (Log.debugEnabled) {
			Log.debug("SearchFragment", "onSuccess(), "
					+ "getPagingState()=" + fragment.getPagingState()
					+ ", feedsResponse.getItems()=" + response.getItems()
					+ ", mPagingState.isHasNext()="
					+ fragment.getPagingState().isHasNext());
		}
		// Clears once per request, then resets so that later pages of the same request append.
		if (clearOnAdd) {
			fragment.getSchoolListAdapter().clear();
			clearOnAdd = false;
		}
		if (!CollectionUtils.isEmpty(response.getItems())) {
			fragment.getSchoolListAdapter().addAll(response.getItems());
			fragment.getSchoolListAdapter().notifyDataSetChanged();
			fragment.setRefreshing(fragment.getPagingState().isHasNext());
		} else {
			// An empty page leaves the list empty.
			fragment.getSchoolListAdapter().clear();
			fragment.getSchoolListAdapter().notifyDataSetChanged();
		}
		fragment.updateEmptyView();
		fragment.setShowLoadMore2(fragment.isRefreshing());
	}
}
