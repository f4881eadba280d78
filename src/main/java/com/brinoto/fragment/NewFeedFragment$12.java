package com.brinoto.fragment;

import com.brinoto.utils.ChangeUtils;
import com.brinoto.utils.ViewUtils;

class NewFeedFragment$12 extends ChangeUtils
{
  final NewFeedFragment fragment;

  NewFeedFragment$12(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Example: with value 600, scale 1 and density 2, updateHeader receives 600 - 500 = 100.
   */
  @Override
  public void onValueChanged(float value)
  {
    // Resize the header view to the animated height
    if ((this.fragment.headerLayoutParams != null) && (this.fragment.headerView != null))
    {
      this.fragment.headerLayoutParams.height = (int)value;
      this.fragment.headerView.setLayoutParams(this.fragment.headerLayoutParams);
    }
    // This runs even when the header view or its params are null.
    this.fragment.updateHeader(value / this.fragment.scale - 250.0F * ViewUtils.density);
  }
}
