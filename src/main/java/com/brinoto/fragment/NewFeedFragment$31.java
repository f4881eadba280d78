package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Confirm button handler that delegates to the fragment.
 */
class NewFeedFragment$31
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$31(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    NewFeedFragment.handleConfirmClick(this.fragment);
  }
}
