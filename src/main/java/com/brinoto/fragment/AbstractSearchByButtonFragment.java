/*
 * Gives list screens a search header made of a search edit text and an optional search button,
 * added to the pull-to-refresh list as a header that cannot be selected. Every text change is
 * copied into searchText, and clearing the text calls onSearchTextCleared. Pressing the button
 * records the text in lastSearchText and passes it to onSearch. A keyboard submit also calls
 * onSearch, except when its text equals lastSearchText ignoring case. Subclasses supply onSearch
 * and can change the header layout.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.widget.SearchEditText;
import android.text.TextUtils;
import com.brinoto.utils.StringUtils;

public abstract class AbstractSearchByButtonFragment extends JiemoListFragment {

    protected SearchEditText searchEditText;

    protected View headerView;

    protected TextView tipView;

    /**
     * Mirrors the edit text on every change, and the search button reads it from here instead of
     * from the view; it is null until the first change.
     */
    protected String searchText;

    // text of the last search started with the search button
    String lastSearchText;

    @Override
    protected void initData() {
        super.initData();
        // The tip view comes from the root layout's error_tv, not from the header.
        tipView = (TextView) getRootView().findViewById(R.id.error_tv);
    }

    /**
     * The same listener instance is attached to the edit text and returned by
     * getSearchEditTextListener.
     */
    private final SearchEditText.SearchEditTextListener filterListener = new SearchTextListener(this);

    public SearchEditText.SearchEditTextListener getSearchEditTextListener() {
        return filterListener;
    }

    protected void initSearchEditText(SearchEditText searchEditText) {
        searchEditText.setOnFilterTextListener(filterListener);
        searchEditText.setHint(R.string.search);
    }

    protected int getHeaderLayoutId() {
        return R.layout.header_search_with_button;
    }

    @Override
    protected void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(getHeaderLayoutId(), null);

        // Passing false makes the header unselectable, so tapping the search area is not treated
        // as a list item click.
        getPullToRefreshListView().getRefreshableView().addHeaderView(headerView, null, false);
        initHeaderViews(headerView);
    }

    protected void initHeaderViews(View headerView) {
        searchEditText = (SearchEditText) headerView.findViewById(R.id.header_search_et);
        initSearchEditText(searchEditText);
        View searchBtn = headerView.findViewById(R.id.search_btn);
        // The button is optional, so a layout returned by an overriding getHeaderLayoutId may
        // leave it out.
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new SearchClickListener(this));
        }
    }

    protected abstract void onSearch(String searchText);

    protected void onSearchTextCleared() {
        // do nothing
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_friend_found);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list_with_listener;
    }

private static final class SearchTextListener extends SearchEditText.SearchEditTextListener
{
    final AbstractSearchByButtonFragment fragment;

    SearchTextListener(AbstractSearchByButtonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        if (!TextUtils.isEmpty(text)){
            // Example: after the button searched "Cats", submitting "cats" from the keyboard does
            // nothing, while submitting "dogs" hides the keyboard and searches.
            if (!StringUtils.equalsIgnoreCaseNullSafe(text, this.fragment.lastSearchText))
            {
                searchEditText.hideKeyboard();
                this.fragment.onSearch(text);
            }
        }else{
            this.fragment.onSearchTextCleared();
        }
    }

    @Override
    public void onTextChanged(SearchEditText searchEditText, CharSequence text, int start, int before, int count)
    {
        this.fragment.searchText = text.toString();
        if (TextUtils.isEmpty(this.fragment.searchText))
            this.fragment.onSearchTextCleared();
    }
}

private static final class SearchClickListener
    implements View.OnClickListener
{
    final AbstractSearchByButtonFragment fragment;

    SearchClickListener(AbstractSearchByButtonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // This is recorded before searching so that a following keyboard submit of the same text
        // is skipped.
        this.fragment.lastSearchText = this.fragment.searchText;
        this.fragment.hideSoftInput();
        this.fragment.onSearch(this.fragment.searchText);
    }
}
}
