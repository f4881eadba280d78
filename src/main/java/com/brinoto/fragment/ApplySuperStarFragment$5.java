package com.brinoto.fragment;

import android.view.View;

/**
 * Click listener for one requirement's action view. It carries the position, 0 to 3, so the
 * fragment knows which screen to open.
 */
class ApplySuperStarFragment$5
  implements View.OnClickListener
{
  final ApplySuperStarFragment fragment;
  final int position;

  ApplySuperStarFragment$5(ApplySuperStarFragment paramApplySuperStarFragment, int paramInt)
  {
    this.fragment = paramApplySuperStarFragment;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    ApplySuperStarFragment.access$5600(this.fragment, this.position);
  }
}
