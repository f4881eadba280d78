/*
 * Search screen on the ListView base: a header with a search field is placed above the list, and
 * the trimmed text in it becomes the keyword passed to createRequest(callbacks, keyword) on each
 * refresh. canLoad blocks requests while the keyword is null or empty, and cache loading at view
 * creation is turned off, so nothing is requested until a keyword is entered. Emptying the field
 * clears the list without a request. A row click reported through OnRowAdapterClickListener is
 * passed to onRowLongClick(T), which returns the item to the calling activity as the "result_data"
 * extra with RESULT_OK and finishes that activity.
 */
package com.brinoto.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.SearchEditText;

import java.io.Serializable;

public abstract class BaseSearchListFragment<T extends Serializable> extends BaseListFragment<T> implements OnRowAdapterClickListener{

    private View headerView;
    SearchEditText searchEditText;
    private TextView hintView;
    /**
     * Trimmed search text; null before any input and "" after the field is emptied by typing.
     */
    String keyword;

    /**
     * The untyped click is routed to the typed onRowLongClick, the one that returns the item.
     */
    @Override
    public void onRowClick(View view, Object item, int position) {
        onRowLongClick(view, (T) item, position);
    }

    /**
     * The untyped long click is routed to the typed onRowClick, which does nothing by default.
     */
    @Override
    public void onRowLongClick(View view, Object item, int position) {
        onRowClick(view, (T) item, position);
    }

    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    /**
     * Runs from onCreateView after refreshListView is set and before the adapter is attached, so
     * the header can be added to the ListView here.
     */
    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        headerView = inflater.inflate(getHeaderLayoutResId(), null);
        searchEditText = (SearchEditText) headerView.findViewById(R.id.search_edit_text);
        searchEditText.setOnFilterTextListener(new SearchEditText.SearchEditTextListener() {
            @Override
            public void onSearch(SearchEditText view, String text) {
                onKeywordChanged(view, text);
            }

            @Override
            public void onTextChanged(SearchEditText view, CharSequence s, int start, int before, int count) {
                super.onTextChanged(view, s, start, before, count);
                // The raw text is compared with the trimmed keyword, e.g. keyword "cat" and text
                // "cat " differ, so onKeywordInput gets "cat" and refreshes again.
                if (!StringUtils.equalsNullSafe(s, keyword)) {
                    onKeywordInput(view, view.getText().toString().trim());
                }
            }
        });

        hintView = (TextView) headerView.findViewById(R.id.search_hint);
        hintView.setVisibility(View.GONE);

        bindSearchViews(searchEditText, hintView);

        final ListView listView = getRefreshListView().getRefreshableView();
        // The header is added as not selectable.
        listView.addHeaderView(headerView, null, Boolean.FALSE);

        // Focus and the keyboard are requested 400 ms later, posted on the edit text's message
        // queue.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                searchEditText.showKeyboard();
            }
        }, 400L);
    }

    @Override
    public void hideSoftInput() {
        if (searchEditText != null) {
            InputMethodManager imm = (InputMethodManager) (AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void loadFromCache() {}


    @Override
    protected final AbstractRequest<BaseResponse<T>> createRequest(AbstractApiCallbacks<BaseResponse<T>> apiCallbacks) {
        return createRequest(apiCallbacks, keyword);
    }

    protected abstract AbstractRequest<BaseResponse<T>> createRequest(AbstractApiCallbacks<BaseResponse<T>> apiCallbacks, String keyword);


    protected abstract void bindSearchViews(SearchEditText searchEditText, TextView hintTextView);

    protected void onKeywordChanged(SearchEditText editText, String keyword) {
        // Whitespace-only input passes this check: "  " becomes keyword "", and refresh then stops
        // at canLoad without sending anything.
        if (TextUtils.isEmpty(keyword)) {
            getAdapter().clear();
            getAdapter().notifyDataSetChanged();
            updateEmptyView();
        } else {
            this.keyword = keyword.trim();
            refresh();
        }
    }

    protected void onKeywordInput(SearchEditText editText, String text) {
        // The caller has already trimmed the text; setting keyword to "" makes canLoad block later
        // refresh and loadMore calls.
        if (TextUtils.isEmpty(text)) {
            this.keyword = "";
            getAdapter().clear();
            getAdapter().notifyDataSetChanged();
            updateEmptyView();
        } else {
            this.keyword = text.trim();
            refresh();
        }
    }

    protected int getHeaderLayoutResId() {
        return R.layout.layout_search_23px_image_header;
    }

    public void onRowClick(View view, T data, int position) {

    }

    public void onRowLongClick(View view, T data, int position) {
        if (data != null) {
            Intent intent = new Intent();
            // Putting the item as an extra is why T must be Serializable.
            intent.putExtra("result_data", data);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

            hideSoftInput();
        }

    }

    @Override
    protected boolean canLoad() {
        // False for a null or empty keyword, so performRequest only ends the loading state.
        return !TextUtils.isEmpty(keyword);
    }
}
