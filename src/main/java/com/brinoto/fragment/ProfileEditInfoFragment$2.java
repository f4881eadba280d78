package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoListFragment$StandardActionBar;

/**
 * Keeps the action bar always visible, titled with personal_dating_info.
 */
class ProfileEditInfoFragment$2
  extends JiemoListFragment$StandardActionBar
{
  final ProfileEditInfoFragment fragment;

  ProfileEditInfoFragment$2(ProfileEditInfoFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }
  
  @Override
  public boolean isActionBarVisible()
  {
    return true;
  }
  
  @Override
  public String getTitle()
  {
    return this.fragment.getString(R.string.personal_dating_info);
  }
}
