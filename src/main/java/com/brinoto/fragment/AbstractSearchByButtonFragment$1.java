package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.utils.StringUtils;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.SearchEditText$SearchEditTextListener;

class AbstractSearchByButtonFragment$1 extends SearchEditText$SearchEditTextListener
{
    final AbstractSearchByButtonFragment fragment;

    AbstractSearchByButtonFragment$1(AbstractSearchByButtonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        if (!TextUtils.isEmpty(text)){
            // A submit equal to the last button search, ignoring case, is dropped. Only the button
            // sets lastSearchText, so repeated keyboard submits of newer text all search.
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
        // Keeps searchText current for the button. Empty text also counts as cleared.
        this.fragment.searchText = text.toString();
        if (TextUtils.isEmpty(this.fragment.searchText))
            this.fragment.onSearchTextCleared();
    }
}
