package com.brinoto.fragment;

import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.api.request.SearchSeniorSchoolRequest;
import com.brinoto.widget.SearchEditText;

/**
 * The same school picker, but with senior-school hint, empty text, request and callbacks.
 */
public class SelectSeniorSchoolFragment extends SelectSchoolFragment {

	private SearchSeniorSchoolRequest searchRequest2;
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
		SelectSeniorSchoolFragment$FetchSchoolListCallbacks callbacks = new SelectSeniorSchoolFragment$FetchSchoolListCallbacks(this) {

			@Override
			public void onLoadEnd() {
				SelectSeniorSchoolFragment.this.setLoading(false);
			}
		};
		callbacks.setClearOnAdd(true);
		searchRequest2 = new SearchSeniorSchoolRequest(this, R.id.search_schools_request_id, callbacks);
		return searchRequest2;
	}

	@Override
	protected void onSearchTextCleared() {
		super.onSearchTextCleared();
		getSchoolListAdapter().clear();
		getSchoolListAdapter().notifyDataSetChanged();
	}

	@Override
	protected void handleSearchSubmit(SearchEditText v, String criteria) {
		// setLoading in SelectSchoolFragment reads that class's own searching flag. The super call
		// sets that flag, so the loading dialog still appears.
		searching = true;
		super.handleSearchSubmit(v, criteria);
	}
}
