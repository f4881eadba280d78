/*
 * Builds a search-as-you-type list screen whose header holds a search edit text and a hint view
 * that also serves as the list's empty view. Each text change stores searchText and calls onSearch
 * when the non-empty text differs, ignoring case, from lastSearchText. Empty text resets
 * lastSearchText and calls onSearchTextCleared. A keyboard submit goes through handleSearchSubmit,
 * which searches on any non-empty text without that comparison. The soft keyboard is hidden when
 * the user starts dragging the list and when the fragment pauses.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SearchEditText;
import android.widget.AbsListView;
import com.brinoto.utils.StringUtils;

public abstract class AbstractSearchFragment extends JiemoListFragment {

    protected SearchEditText searchEditText;

    protected View headerView;

    protected TextView hintView;

    protected String searchText;

    /**
     * This holds the last text that typing sent to onSearch, and it is reset to "" whenever the
     * field empties. It is package-private so the nested listener can write it.
     */
    String lastSearchText;

    private final SearchEditText.SearchEditTextListener filterListener = new SearchTextListener(this);

    /**
     * Unlike typing, a submit is not compared with lastSearchText and does not update it, so
     * submitting the same text twice runs onSearch twice. Subclasses may override this.
     */
    protected void handleSearchSubmit(SearchEditText searchEditText, String text) {
        if (!TextUtils.isEmpty(text)) {
            searchEditText.hideKeyboard();
            onSearch(text);
        } else {
            lastSearchText = "";
            onSearchTextCleared();
        }
    }

    public SearchEditText.SearchEditTextListener getSearchEditTextListener() {
        return filterListener;
    }

    protected abstract void onSearchViewsCreated(SearchEditText searchEditText, TextView hintView);

    protected abstract void onSearch(String text);

    protected void onSearchTextCleared() {
        // do nothing
    }

    @Override
    protected void initData() {
        super.initData();
        // AbsListView holds one scroll listener, so this replaces any listener set earlier on the
        // list.
        getPullToRefreshListView().getRefreshableView().setOnScrollListener(new HideKeyboardOnScrollListener(this));
    }

    @Override
    protected void initHeader(LayoutInflater inflater) {
        // getLayoutResId picks the header layout, while getLayoutId picks the whole fragment
        // layout.
        headerView = inflater.inflate(getLayoutResId(), null);
        searchEditText = (SearchEditText) headerView.findViewById(R.id.header_search_et);
        searchEditText.setOnFilterTextListener(filterListener);
        hintView = (TextView) headerView.findViewById(R.id.search_tip_tv);
        // The hint view doubles as the list's empty text, so it shows when the results are empty.
        setEmptyTextView(hintView);
        // Subclasses get the header views before the header is attached to the list.
        onSearchViewsCreated(searchEditText, hintView);
        getPullToRefreshListView().getRefreshableView().addHeaderView(headerView, null, false);
    }

    protected int getLayoutResId() {
        return R.layout.header_search;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list;
    }

    @Override
    public void hideSoftInput() {
        // searchEditText is only set in initHeader, so calls made before the header exists do
        // nothing.
        if (searchEditText != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This pushes the empty view 130 dp down from the top of the list area.
        emptyView.setPadding(0, ViewUtils.dpToPx(getActivity(), 130), 0, 0);
        getRootView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onPause() {
        // Hiding the keyboard here keeps it from staying open once the screen is no longer active.
        hideSoftInput();
        super.onPause();
    }

private static final class SearchTextListener extends SearchEditText.SearchEditTextListener
{
    final AbstractSearchFragment fragment;

    SearchTextListener(AbstractSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(SearchEditText searchEditText, CharSequence text, int start, int before, int count)
    {
        this.fragment.searchText = text.toString();
        if (!TextUtils.isEmpty(this.fragment.searchText))
        {
            // Example: typing "ca" and then "cat" searches twice, while changing "cat" to "CAT"
            // does not search.
            if (!StringUtils.equalsIgnoreCaseNullSafe(this.fragment.lastSearchText, this.fragment.searchText))
            {
                this.fragment.lastSearchText = this.fragment.searchText;
                this.fragment.onSearch(this.fragment.lastSearchText);
            }
        }else{
            // The reset lets retyped text search again; for example "cat", then "", then "cat"
            // searches twice.
            this.fragment.lastSearchText = "";
            this.fragment.onSearchTextCleared();
        }
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        this.fragment.handleSearchSubmit(searchEditText, text);
    }
}

private static final class HideKeyboardOnScrollListener
    implements AbsListView.OnScrollListener
{
    final AbstractSearchFragment fragment;

    HideKeyboardOnScrollListener(AbstractSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The keyboard hides as soon as the user starts dragging the list.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
            this.fragment.hideSoftInput();
    }
}
}
