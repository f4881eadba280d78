/*
 * Reuses the school search screen for senior schools: its own hints and no-result text, and a
 * SearchSeniorSchoolRequest. Inside this class, FetchSchoolListCallbacks resolves to its own
 * nested type, which fills the inherited school adapter and shows a senior-school no-result toast.
 * Selection, action bar, the adapter and the loading dialog come from SelectSchoolFragment.
 */
package com.brinoto.fragment;

import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.api.request.SearchSeniorSchoolRequest;
import com.brinoto.widget.SearchEditText;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;

public class SelectSeniorSchoolFragment extends SelectSchoolFragment {

	/**
	 * Latest senior request; each onSearch replaces it.
	 */
	private SearchSeniorSchoolRequest seniorSearchRequest;
	/**
	 * This field hides SelectSchoolFragment's searching, but the inherited setLoading reads the
	 * parent's flag, which the parent's handleSearchSubmit also sets.
	 */
	private boolean searching = false;


	@SuppressWarnings("deprecation")
	@Override
	protected void onSearchViewsCreated(SearchEditText searchView, TextView noResultText) {
		searchView.setHint(R.string.search_senior_school_hint);
		noResultText.setText(R.string.search_senior_school_empty);
	}

	@Override
	protected void onSearch(String criteria) {
		if (getActivity() != null) {
			createSeniorSearchRequest().search(criteria);
		}
	}

	private SearchSeniorSchoolRequest createSeniorSearchRequest(){
		// The nested type here takes a SelectSeniorSchoolFragment, and this override only turns
		// loading off, without completeRefresh.
		FetchSchoolListCallbacks callbacks = new FetchSchoolListCallbacks(this) {

			@Override
			public void onLoadEnd() {
				SelectSeniorSchoolFragment.this.setLoading(false);
			}
		};
		// The first successful response replaces earlier rows instead of appending to them.
		callbacks.setClearOnAdd(true);
		seniorSearchRequest = new SearchSeniorSchoolRequest(this, R.id.search_schools_request_id, callbacks);
		return seniorSearchRequest;
	}

	@Override
	protected void onSearchTextCleared() {
		// The parent's onSearchTextCleared has already cleared the same adapter before this runs.
		super.onSearchTextCleared();
		getSchoolListAdapter().clear();
		getSchoolListAdapter().notifyDataSetChanged();
	}

	@Override
	protected void handleSearchSubmit(SearchEditText v, String criteria) {
		// Sets this class's own flag, then delegates, and the parent's handleSearchSubmit sets the
		// flag that setLoading reads.
		searching = true;
		super.handleSearchSubmit(v, criteria);
	}

/**
 * Same flow as SelectSchoolFragment.FetchSchoolListCallbacks, but it shows the senior-school
 * no-result toast. It fills the fragment's school adapter and switches the loading state on at
 * load start and off at load end.
 */
public static class FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> {

	/**
	 * One-shot: cleared after the first successful response has emptied the adapter.
	 */
	protected boolean clearOnAdd;

	final SelectSeniorSchoolFragment fragment;

	protected FetchSchoolListCallbacks(
			SelectSeniorSchoolFragment fragment) {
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
	protected void onSuccessResult(BaseResponse<SchoolInfo> response) {
		// A null response returns after the toast; an empty list goes on to clear the adapter and
		// update the empty view.
		if (response == null || CollectionUtils.isEmpty(response.getItems())) {
			Toaster.show(AppContext.getContext(),
					R.string.toast_search_status_no_result_senior);
			if (response == null) {
				return;
			}
		}
		fragment.setPagingState(response.getPagingState());
		if (Log.debugEnabled) {
			Log.debug("SearchFragment", "onSuccess(), "
					+ "getPagingState()=" + fragment.getPagingState()
					+ ", feedsResponse.getItems()=" + response.getItems()
					+ ", mPagingState.isHasNext()="
					+ fragment.getPagingState().isHasNext());
		}
		if (clearOnAdd) {
			fragment.getSchoolListAdapter().clear();
			clearOnAdd = false;
		}
		if (!CollectionUtils.isEmpty(response.getItems())) {
			fragment.getSchoolListAdapter().addAll(response.getItems());
			fragment.getSchoolListAdapter().notifyDataSetChanged();
			// Refreshing, and so load-more, follows isHasNext only when items arrived.
			fragment.setRefreshing(fragment.getPagingState().isHasNext());
		} else {
			fragment.getSchoolListAdapter().clear();
			fragment.getSchoolListAdapter().notifyDataSetChanged();
		}
		fragment.updateEmptyView();
		fragment.setShowLoadMore(fragment.isRefreshing());
	}
}
}
