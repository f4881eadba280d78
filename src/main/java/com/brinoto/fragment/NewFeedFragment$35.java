package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Positive button handler that delegates to the fragment.
 */
class NewFeedFragment$35
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$35(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    NewFeedFragment.handlePositiveClick(this.fragment);
  }
}
