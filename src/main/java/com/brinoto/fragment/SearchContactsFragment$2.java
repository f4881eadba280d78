package com.brinoto.fragment;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SearchContactsListRequest;

    /**
     * Contact search request whose path is the fragment's "argument_url" value, read again at
     * every getPath call.
     */
    class SearchContactsFragment$2
            extends SearchContactsListRequest
    {
        SearchContactsFragment$2(SearchContactsFragment fragment, Fragment fragment1, int i, AbstractApiCallbacks abstractapicallbacks)
        {
            super(fragment1, i, abstractapicallbacks);
            this.fragment = fragment;
        }

        @Override
        protected String getPath()
        {
            return fragment.url;
        }

        final SearchContactsFragment fragment;
    }
