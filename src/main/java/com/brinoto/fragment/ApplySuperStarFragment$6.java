package com.brinoto.fragment;

import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;

/**
 * Standard action bar for the apply screen. It is always visible and its title comes from a string
 * resource.
 */
class ApplySuperStarFragment$6 extends JiemoFragment$StandardActionBar
{
  final ApplySuperStarFragment fragment;

  ApplySuperStarFragment$6(ApplySuperStarFragment paramApplySuperStarFragment)
  {
    super(paramApplySuperStarFragment);
    this.fragment = paramApplySuperStarFragment;
  }

  @Override
  public String getTitle()
  {
    return this.fragment.getString(2131165241);
  }

  @Override
  public boolean isActionBarVisible()
  {
    return true;
  }
}
