package com.brinoto.fragment;

import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.TransMessageAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SearchContactsListRequest;
import com.brinoto.fragment.base.BaseSearchListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SearchEditText;

/**
 * Contact search by name. A blocking loading dialog covers each search started by a keyword
 * change, and a toast marks empty results.
 */
public class SearchTransFragment extends BaseSearchListFragment<UserInfo> {

    private TransMessageAdapter transAdapter;
    SearchContactsListRequest contactsRequest;
    boolean loadingShown = false;

    @Override
    protected AbstractRequest<BaseResponse<UserInfo>> createRequest(
            AbstractApiCallbacks<BaseResponse<UserInfo>> callback, String keyword) {
        // One request object is created on first use and reused. Each search only replaces its
        // "name" parameter, so the dialog always cancels this same instance.
        if(contactsRequest==null){
            contactsRequest = new SearchContactsListRequest(this,ViewUtils.generateViewId(),callback);
        }
        contactsRequest.getParams().put("name", keyword);
        return contactsRequest;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new SearchTransFragment$1(this);
    }

    @Override
    protected void onKeywordChanged(SearchEditText searchEditText, String str) {
        // Set before super so the setLoading calls of this search show the dialog.
        loadingShown = true;
        super.onKeywordChanged(searchEditText,str);
    }

    @Override
    protected void setLoading(boolean loading) {
        super.setLoading(loading);
        // Dialog show and dismiss are posted to the handler and happen only while loadingShown is
        // set. Dismissal clears it.
        if(loadingShown){
            if(loading){
                handler.post(new SearchTransFragment$2(this));
            }else{
                handler.post(new SearchTransFragment$3(this));
            }
        }

    }

    @Override
    protected void updateEmptyView() {
        super.updateEmptyView();
    }

    @Override
    protected void onEmptyResult() {
        super.onEmptyResult();
        // The toast is shown in addition to the base empty handling.
        Toaster.show(AppContext.getContext(),2131165712);
    }

    @Override
    protected void bindSearchViews(SearchEditText searchEditText, TextView hintTextView) {
        searchEditText.setHint(2131165883);
        hintTextView.setVisibility(View.GONE);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public AbstractAdapter<UserInfo> getAdapter() {
        // Created once on first request and shared afterward.
        if(transAdapter==null){
            transAdapter = new TransMessageAdapter(getActivity(),this);
        }
        return transAdapter;
    }


}
