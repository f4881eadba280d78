/*
 * Runs a school search screen whose chosen school is returned to the calling activity as its
 * result. Each search builds a new SearchSchoolRequest with a FetchSchoolListCallbacks. That
 * callback object turns the loading state on at load start and off at load end, stores the paging
 * state, and replaces the adapter's rows with the response items. Pull-to-refresh and load-more do
 * nothing, so a search fills the list once. A submitted search also shows a loading dialog whose
 * back action cancels the stored request.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.SchoolListAdapter;
import com.brinoto.api.request.SearchSchoolRequest;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;

public class SelectSchoolFragment extends AbstractSearchFragment implements OnRowAdapterClickListener {

	private SchoolListAdapter schoolAdapter;
	/**
	 * Latest request built by createSearchRequest; the loading dialog's back action cancels it.
	 */
	SearchSchoolRequest searchRequest;
	/**
	 * Set by handleSearchSubmit before delegating and cleared by the posted dismiss runnable;
	 * setLoading shows the dialog only while it is true.
	 */
	boolean searching = false;
	@Override
	public void onRowLongClick(View view, Object item, int position) {
		this.onSchoolClick(view, (SchoolInfo) item, position);
	}

	public void onSchoolClick(View view, SchoolInfo schoolInfo, int position) {

	}

	@Override
	public void onRowClick(View view, Object item, int position) {
		this.selectSchool(view, (SchoolInfo) item, position);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return getSchoolListAdapter();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setRefreshing(false);
		setShowLoadMore(false);
		// loadMore, onRefresh and refresh have empty bodies, so results come only from onSearch.
		getPullToRefreshListView().setMode(Mode.DISABLED);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSearchViewsCreated(SearchEditText searchView, TextView noResultText) {
		searchView.setHint(R.string.search_school_hint);
		noResultText.setText(R.string.search_school_empty);
	}

	@Override
	protected void onSearch(String criteria) {
		if (getActivity() != null) {
			// Each search gets a fresh request and callback object, so clearOnAdd is set again
			// each time.
			createSearchRequest().search(criteria);
		}
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			@Override
			public String getTitle() {
				return AppContext.getContext().getString(R.string.select_school);
			}

			@Override
			public boolean isActionBarVisible() {
				return true;
			}
		};
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	protected void refresh() {

	}

	protected SchoolListAdapter getSchoolListAdapter() {
		if (schoolAdapter == null) {
			schoolAdapter = new SchoolListAdapter(getActivity(), this);
		}
		return schoolAdapter;
	}

	protected SearchSchoolRequest createSearchRequest() {
		// This override calls only setLoading(false), so the base onLoadEnd's completeRefresh is
		// not run for these searches.
		FetchSchoolListCallbacks callbacks = new FetchSchoolListCallbacks(this) {

			@Override
			public void onLoadEnd() {
				SelectSchoolFragment.this.setLoading(false);
			}
		};
		// The first successful response then clears the old rows before adding new ones, so a new
		// search replaces earlier results.
		callbacks.setClearOnAdd(true);
		searchRequest = new SearchSchoolRequest(this, R.id.search_schools_request_id, callbacks);
		return searchRequest;
	}

	@Override
	public void loadMore() {

	}

	public void selectSchool(View view, SchoolInfo schoolInfo, int position) {
		Intent intent = new Intent();
		intent.putExtra("bundle_id", schoolInfo.getId());
		intent.putExtra("bundle_name", schoolInfo.getName());
		// The caller reads "bundle_id" and "bundle_name"; the keyboard is hidden after finish is
		// requested.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		this.hideSoftInput();
	}

	@Override
	protected void handleSearchSubmit(SearchEditText v, String criteria) {
		searching = true;
		super.handleSearchSubmit(v, criteria);
	}

	@Override
	protected void onSearchTextCleared() {
		super.onSearchTextCleared();
		getSchoolListAdapter().clear();
		getSchoolListAdapter().notifyDataSetChanged();
	}

	// While a submitted search runs, show a loading dialog whose back action cancels the request.
	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);
		if (searching) {
			if (loading) {
				// The dialog is shown and dismissed from runnables posted to handler, and the
				// "SearchFragment" tag links the two.
				handler.post(new Runnable() {
					@Override
					public void run() {
						LoadingDialogFragment.newInstanceFromResIdDefault(R.string.dialog_message_default_loading).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {

							@Override
							public void onLoadingBack() {
								// The request is cancelled on a new thread, and only when both the
								// request and its inner request exist.
								new Thread(new Runnable() {
									@Override
									public void run() {
										if (searchRequest != null && searchRequest.getRequest() != null) {
											searchRequest.cancel();
										}
									}
								}).start();
							}
						}).showByTag(getFragmentManager(), "SearchFragment");
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LoadingDialogFragment.dismissByTag(getFragmentManager(), "SearchFragment");
						searching = false;
					}
				});
			}
		}
	}

/**
 * Bridges a school search to the fragment: load start turns the loading state on, a success result
 * sets the paging state and adapter rows, and load end turns it off and completes the refresh.
 */
public static class FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> {

	/**
	 * One-shot: onSuccessResult clears the adapter once and resets this to false.
	 */
	protected boolean clearOnAdd;

	final SelectSchoolFragment fragment;

	protected FetchSchoolListCallbacks(
			SelectSchoolFragment fragment) {
		this.fragment = fragment;
	}

	public void setClearOnAdd(boolean clearOnAdd) {
		this.clearOnAdd = clearOnAdd;
	}

	@Override
	protected void onResponse(ApiResponse<BaseResponse<SchoolInfo>> response) {
		Log.debug("SearchFragment", "onRequestFail(), getPagingState()=" + fragment.getPagingState());
		// The adapter is notified before the response is passed on to the base class.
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
		// A null response shows the toast and returns. An empty item list shows the toast but goes
		// on, so the paging state is stored and the adapter is cleared.
		if (response == null || CollectionUtils.isEmpty(response.getItems())) {
			Toaster.show(AppContext.getContext(),
					R.string.toast_search_status_no_result);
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
		// Example: 5 items with isHasNext true gives 5 added rows, refreshing on, and load-more
		// shown; with isHasNext false both are off.
		if (!CollectionUtils.isEmpty(response.getItems())) {
			fragment.getSchoolListAdapter().addAll(response.getItems());
			fragment.getSchoolListAdapter().notifyDataSetChanged();
			fragment.setRefreshing(fragment.getPagingState().isHasNext());
		} else {
			fragment.getSchoolListAdapter().clear();
			fragment.getSchoolListAdapter().notifyDataSetChanged();
		}
		fragment.updateEmptyView();
		// Load-more follows the refreshing state, which only the non-empty branch sets from
		// isHasNext.
		fragment.setShowLoadMore(fragment.isRefreshing());
	}
}
}
