package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.utils.StringUtils;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.SearchEditText$SearchEditTextListener;

class AbstractSearchFragment$1 extends SearchEditText$SearchEditTextListener
{
    final AbstractSearchFragment fragment;

    AbstractSearchFragment$1(AbstractSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(SearchEditText searchEditText, CharSequence text, int start, int before, int count)
    {
        this.fragment.searchText = text.toString();
        if (!TextUtils.isEmpty(this.fragment.searchText))
        {
            // The comparison ignores case, so a change only in case, such as "Tom" to "tom",
            // starts no new search.
            if (!StringUtils.equalsIgnoreCaseNullSafe(this.fragment.lastSearchText, this.fragment.searchText))
            {
                // Recorded first, so the next change with the same text is skipped.
                this.fragment.lastSearchText = this.fragment.searchText;
                this.fragment.onSearch(this.fragment.lastSearchText);
            }
        }else{
            // Clearing resets the last search, so the same text typed again searches anew.
            this.fragment.lastSearchText = "";
            this.fragment.onSearchTextCleared();
        }
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        // A submit bypasses the duplicate check done while typing.
        this.fragment.handleSearchSubmit(searchEditText, text);
    }
}
