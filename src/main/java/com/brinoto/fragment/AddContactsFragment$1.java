package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.utils.StringUtils;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.SearchEditText$SearchEditTextListener;

class AddContactsFragment$1 extends SearchEditText$SearchEditTextListener
{
    final AddContactsFragment fragment;

    AddContactsFragment$1(AddContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        if (!TextUtils.isEmpty(text)){
            // A submit equal to the last button search, ignoring case, is skipped. Only the button
            // sets submittedKeyword.
            if (!StringUtils.equalsIgnoreCaseNullSafe(text, this.fragment.submittedKeyword))
            {
                searchEditText.hideKeyboard();
                this.fragment.search(text);
            }
        }else{
            this.fragment.onKeywordCleared();
        }
    }

    @Override
    public void onTextChanged(SearchEditText searchEditText, CharSequence text, int start, int before, int count)
    {
        // Keeps keyword current for the button. Empty text calls onKeywordCleared.
        this.fragment.keyword = text.toString();
        if (TextUtils.isEmpty(this.fragment.keyword))
            this.fragment.onKeywordCleared();
    }
}
