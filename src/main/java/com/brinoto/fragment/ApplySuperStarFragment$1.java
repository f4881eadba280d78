package com.brinoto.fragment;

import android.view.View;

/**
 * Apply button listener. submitApply ignores the click until a status has loaded.
 */
class ApplySuperStarFragment$1
  implements View.OnClickListener
{
  final ApplySuperStarFragment fragment;

  ApplySuperStarFragment$1(ApplySuperStarFragment paramApplySuperStarFragment)
  {
    this.fragment = paramApplySuperStarFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.submitApply();
  }
}
