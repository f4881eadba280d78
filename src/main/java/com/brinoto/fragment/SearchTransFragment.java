/*
 * Searches contacts by name to choose a recipient, with BaseSearchListFragment running the
 * requests built here. createRequest reuses one SearchContactsListRequest and replaces its "name"
 * parameter for each keyword. A keyword change sets loadingShown, so setLoading opens a modal
 * loading dialog tagged "SearchTransFragment". Backing out of the dialog cancels the request on a
 * new thread, and hiding the dialog clears the flag. An empty result shows a toast, and the close
 * button hides the keyboard and finishes the activity.
 */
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.utils.LoadingDialogFragment;

public class SearchTransFragment extends BaseSearchListFragment<UserInfo> {

    private TransMessageAdapter transAdapter;
    /**
     * Made on the first search and reused; the loading dialog's cancel action reaches it through
     * this field.
     */
    SearchContactsListRequest contactsRequest;
    /**
     * True from a keyword change until HideSearchLoadingRunnable runs.
     */
    boolean loadingShown = false;

    @Override
    protected AbstractRequest<BaseResponse<UserInfo>> createRequest(
            AbstractApiCallbacks<BaseResponse<UserInfo>> callback, String keyword) {
        // Only the first call's callback and generated id are bound to the request; later calls
        // reuse that same object.
        if(contactsRequest==null){
            contactsRequest = new SearchContactsListRequest(this,ViewUtils.generateId(),callback);
        }
        // put replaces the previous "name", so each request carries only the current keyword.
        contactsRequest.getParams().put("name", keyword);
        return contactsRequest;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new CloseActionBar(this);
    }

    @Override
    protected void onKeywordChanged(SearchEditText searchEditText, String keyword) {
        // Set before delegating, so the loading that follows opens the dialog.
        loadingShown = true;
        super.onKeywordChanged(searchEditText,keyword);
    }

    @Override
    public void setLoading(boolean loading) {
        // Base behaviour first, then the dialog show or hide is posted to the handler, but only
        // while loadingShown is true.
        super.setLoading(loading);
        if(loadingShown){
            if(loading){
                handler.post(new ShowSearchLoadingRunnable(this));
            }else{
                handler.post(new HideSearchLoadingRunnable(this));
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
        Toaster.show(AppContext.getContext(),R.string.not_have_the_friend);
    }

    @Override
    protected void bindSearchViews(SearchEditText searchEditText, TextView hintTextView) {
        searchEditText.setHint(R.string.search);
        // The hint text view is hidden; only the field's own "search" hint is shown.
        hintTextView.setVisibility(View.GONE);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public AbstractAdapter<UserInfo> getAdapter() {
        // Built lazily on first use and then reused for every later result.
        if(transAdapter==null){
            transAdapter = new TransMessageAdapter(getActivity(),this);
        }
        return transAdapter;
    }

/**
 * Action bar titled "send to", with a right-side text button labelled "close".
 */
private static final class CloseActionBar extends StandardActionBar {
    final SearchTransFragment fragment;

    CloseActionBar(SearchTransFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }
    @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.send_to);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                // With a non-null container, inflate attaches the layout and returns the
                // container, so tvRight is looked up inside it.
                View actionBar = inflater.inflate(R.layout.actionbar_publisher_text, container);
                TextView ok = (TextView)actionBar.findViewById(R.id.tvRight);
                ok.setText(R.string.close);
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
                ok.setOnClickListener(new CloseClickListener(this));
                return actionBar;
            }

private static final class CloseClickListener implements View.OnClickListener {
    final CloseActionBar actionBar;

    CloseClickListener(CloseActionBar actionBar){
        this.actionBar = actionBar;
    }
    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before the activity finishes.
                        actionBar.fragment.hideSoftInput();
                        actionBar.fragment.getActivity().finish();
                    }
}
}

/**
 * Shows the loading dialog under the tag "SearchTransFragment", which HideSearchLoadingRunnable
 * uses to find it again.
 */
private static final class ShowSearchLoadingRunnable implements Runnable {
    final SearchTransFragment fragment;

    ShowSearchLoadingRunnable(SearchTransFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).
                                setLoadingBackListener(new SearchLoadingBackListener(this))
                                .showByTag(fragment.getFragmentManager(), "SearchTransFragment");
                    }

private static final class SearchLoadingBackListener implements LoadingDialogFragment.LoadingBackListener {
    final ShowSearchLoadingRunnable parent;

    SearchLoadingBackListener(ShowSearchLoadingRunnable parent){
        this.parent = parent;
    }
    @Override
                                    public void onLoadingBack() {
                                        // The cancellation runs on a new thread, not the caller's
                                        // thread.
                                        new Thread(new CancelSearchRunnable(this)).start();

                                    }

private static final class CancelSearchRunnable implements Runnable {
    final SearchLoadingBackListener listener;

    CancelSearchRunnable(SearchLoadingBackListener listener){
        this.listener = listener;
    }
    @Override
                                            public void run() {
                                                // Cancels only when the request exists and its inner
                                                // getRequest is non-null.
                                                if(listener.parent.fragment.contactsRequest!=null&& listener.parent.fragment.contactsRequest
                                                        .getRequest()!=null){
                                                    listener.parent.fragment.contactsRequest.cancel();
                                                }
                                            }
}
}
}

private static final class HideSearchLoadingRunnable implements Runnable {
    final SearchTransFragment fragment;

    HideSearchLoadingRunnable(SearchTransFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "SearchTransFragment");
                        // Clearing the flag stops later setLoading calls from reopening the dialog
                        // until the next keyword change.
                        fragment.loadingShown = false;
                    }
}
}
