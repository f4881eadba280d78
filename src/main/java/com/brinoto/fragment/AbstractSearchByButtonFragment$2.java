package com.brinoto.fragment;

import android.view.View;

class AbstractSearchByButtonFragment$2
    implements View.OnClickListener
{
    final AbstractSearchByButtonFragment fragment;

    AbstractSearchByButtonFragment$2(AbstractSearchByButtonFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Recorded before searching, so a keyboard submit of the same text is skipped. searchText
        // stays null until the first edit.
        this.fragment.lastSearchText = this.fragment.searchText;
        this.fragment.hideSoftInput();
        this.fragment.onSearch(this.fragment.searchText);
    }
}
