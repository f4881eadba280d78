package com.brinoto.fragment;

import android.view.View;

/**
 * Action bar button listener. Finishes the activity without setting a result.
 */
class TransMessageFragment$2$1
  implements View.OnClickListener
{
  final TransMessageFragment$2 actionBar;

  TransMessageFragment$2$1(TransMessageFragment$2 actionBar)
  {
    this.actionBar = actionBar;
  }

  @Override
  public void onClick(View view)
  {
    this.actionBar.fragment.getActivity().finish();
  }
}
