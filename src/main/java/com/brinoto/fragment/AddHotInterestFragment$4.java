package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;

/**
 * A title is set but the action bar stays hidden. The layout's title_left and title_right views
 * act as its buttons.
 */
class AddHotInterestFragment$4 extends JiemoFragment$StandardActionBar
{
    final AddHotInterestFragment fragment;

    AddHotInterestFragment$4(AddHotInterestFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return this.fragment.getString(R.string.InterestedInWhatKindOfFriends);
    }

    @Override
    public boolean isActionBarVisible()
    {
        return false;
    }
}
