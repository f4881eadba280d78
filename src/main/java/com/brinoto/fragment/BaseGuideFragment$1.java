package com.brinoto.fragment;

import android.view.View;

/**
 * Close button listener. It forwards to the subclass's onCloseClicked.
 */
class BaseGuideFragment$1
  implements View.OnClickListener
{
  final BaseGuideFragment fragment;

  BaseGuideFragment$1(BaseGuideFragment paramBaseGuideFragment)
  {
    this.fragment = paramBaseGuideFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.onCloseClicked();
  }
}
