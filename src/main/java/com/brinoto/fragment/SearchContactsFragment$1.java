package com.brinoto.fragment;

import com.brinoto.fragment.base.JiemoListFragment;

    /**
     * Action bar that is always visible, titled with the "argument_title" value, which may be
     * null.
     */
    class SearchContactsFragment$1
            extends JiemoListFragment.StandardActionBar
    {
        SearchContactsFragment$1(SearchContactsFragment searchcontactsfragment)
        {
            super(searchcontactsfragment);
            fragment = searchcontactsfragment;
        }

        @Override
        public boolean isActionBarVisible()
        {
            return Boolean.valueOf(true).booleanValue();
        }

        @Override
        public String getTitle()
        {
            return fragment.title;
        }

        final SearchContactsFragment fragment;
    }
