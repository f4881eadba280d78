/*
 * Contact search screen whose title and request path come from the "argument_title" and
 * "argument_url" arguments. The title appears in the action bar, and UrlSearchRequest uses the url
 * as its path. Refresh, pull-to-refresh and load-more are switched off or do nothing, so the list
 * changes only through onSearch. An empty keyword shows a toast. Otherwise searchContacts checks
 * that the fragment is attached and online, reuses one callbacks object, and starts a new request
 * for each search.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.R;
import com.brinoto.adapter.ContactsAdapter;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.SearchContactsListRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import android.support.v4.app.Fragment;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.fragment.base.JiemoListFragment;

public class SearchContactsFragment extends AbstractSearchByButtonFragment {
    /**
     * Both fields stay null when no arguments are supplied.
     */
    String title;
    String url;
    private ContactsAdapter contactsAdapter;
    private SearchContactsCallbacks searchCallbacks;
    static final String TAG = SearchContactsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("argument_title");
            url = args.getString("argument_url");
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new TitleActionBar(this);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getContactsAdapter();
    }

    protected ContactsAdapter getContactsAdapter() {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsAdapter(getActivity());
        }
        return contactsAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        setRefreshing(false);
        setShowLoadMore(false);
    }

    /**
     * Does nothing, so results never page beyond the first response.
     */
    @Override
    public void loadMore() {

    }


    @Override
    protected void updateEmptyView() {
        if (emptyView != null) {
            if (!TextUtils.isEmpty(getEmptyText())) {
                // Replaces the empty text only when getEmptyText() is non-empty. The view is shown
                // whenever the adapter has no rows.
                emptyView.setText(getEmptyText());
            }
            emptyView.setVisibility(getContactsAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void refresh() {
    }

    protected SearchContactsCallbacks createSearchCallbacks() {
        return new SearchContactsCallbacks(this);
    }

    protected SearchContactsListRequest createRequest(AbstractStreamingApiCallbacks<BaseResponse<UserInfo>> apiCallbacks) {
        // The fragment is passed twice: once so the request can read url, and once as the host
        // Fragment.
        return new UrlSearchRequest(this, this, ViewUtils.generateId(), apiCallbacks);
    }

    @Override
    protected void onSearchTextCleared() {
        super.onSearchTextCleared();
    }

    @Override
    protected void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toaster.show(getActivity(), R.string.search_empty);
        } else {
            searchContacts(keyword);
        }
    }

    private void searchContacts(String keyword) {
        // A detached fragment has no activity for the toasts and request below, so the search
        // stops here.
        if (getActivity() == null) {
            Log.debug(TAG, "Fragment not attached to Activity");
            return;
        }

        if (!NetworkUtil.checkConnection()) {
            Toaster.show(getActivity(), R.string.error_network_unkown);
            return;
        }

        // Callbacks are created once and shared by every later search.
        if (searchCallbacks == null) {
            searchCallbacks = createSearchCallbacks();
        }
        SearchContactsListRequest request = createRequest(searchCallbacks);
        // createRequest is protected and can be overridden, so a null request is simply skipped.
        if (request != null) {
            request.search(keyword);
        }
    }

    @Override
    protected void initSearchEditText(SearchEditText searchEditText) {
        super.initSearchEditText(searchEditText);
        // Focuses the search box and opens the keyboard as soon as the box is set up.
        searchEditText.requestFocus();
        showSoftInput();
    }

    private static final class TitleActionBar
            extends JiemoListFragment.StandardActionBar
    {
        TitleActionBar(SearchContactsFragment fragment)
        {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public boolean isActionBarVisible()
        {
            return true;
        }

        @Override
        public String getTitle()
        {
            // Returns the "argument_title" argument, which is null if it was not supplied.
            return fragment.title;
        }

        final SearchContactsFragment fragment;
    }

    private static final class UrlSearchRequest
            extends SearchContactsListRequest
    {
        UrlSearchRequest(SearchContactsFragment fragment, Fragment host, int action, AbstractApiCallbacks apiCallbacks)
        {
            super(host, action, apiCallbacks);
            this.fragment = fragment;
        }

        @Override
        protected String getPath()
        {
            // The request path is the "argument_url" argument read in onCreate.
            return fragment.url;
        }

        final SearchContactsFragment fragment;
    }
}
