/*
 * Searches university majors by keyword through BaseSearchListFragment. One
 * UniversityMajorSearchRequest is created on the first search, bound to the activity, the loader
 * manager and that first callback. It is then reused with its "keyword" parameter replaced for
 * each search. Results go to a lazily built SearchUniversityAdapter, and an empty result shows a
 * toast.
 */
package com.brinoto.fragment;

import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.SearchUniversityAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.UniversityMajorSearchRequest;
import com.brinoto.fragment.base.BaseSearchListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UniversityMajorInfo;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.SearchEditText;

public class SearchUniversityMajorFragment extends BaseSearchListFragment<UniversityMajorInfo>{

    private SearchUniversityAdapter searchAdapter;
    private UniversityMajorSearchRequest majorRequest;

    @Override
    protected void bindSearchViews(SearchEditText searchEditText, TextView hintTextView) {
        searchEditText.setHint(R.string.search);
    }

    @Override
    protected AbstractRequest<BaseResponse<UniversityMajorInfo>> createRequest(AbstractApiCallbacks<BaseResponse<UniversityMajorInfo>> callback, String keyword) {
        // Later searches reuse this request and ignore the callback passed with them.
        if(majorRequest==null){
            majorRequest = new UniversityMajorSearchRequest(getActivity(),getLoaderManager(),callback);
        }
        // put overwrites the earlier keyword, so the request carries only the latest one.
        majorRequest.getParams().put("keyword",keyword);
        return majorRequest;
    }

    @Override
    protected void onEmptyResult() {
        super.onEmptyResult();
        Toaster.show(AppContext.getContext(),R.string.not_have_the_major);
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.university_major);
    }

    @Override
    public String getCacheFilename() {
        // Returns null, so no cache file name is given.
        return null;
    }

    @Override
    public AbstractAdapter<UniversityMajorInfo> getAdapter() {
        if(searchAdapter==null){
            searchAdapter = new SearchUniversityAdapter(getActivity(),this);
        }
        return searchAdapter;
    }

    public boolean hasBackStack() {
        // Always returns true.
        return true;
    }
}
