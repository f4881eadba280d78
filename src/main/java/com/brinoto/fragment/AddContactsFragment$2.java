package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;

/**
 * Action bar for this screen: always visible, titled with the RegisteredFriends string.
 */
class AddContactsFragment$2 extends JiemoFragment$StandardActionBar
{
    final AddContactsFragment fragment;

    AddContactsFragment$2(AddContactsFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return this.fragment.getString(R.string.RegisteredFriends);
    }

    @Override
    public boolean isActionBarVisible()
    {
        return true;
    }
}
