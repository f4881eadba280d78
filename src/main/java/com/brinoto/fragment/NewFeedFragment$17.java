package com.brinoto.fragment;

import android.content.DialogInterface;

class NewFeedFragment$17
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$17(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The click only calls into the fragment.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    NewFeedFragment.access$5600(this.fragment);
  }
}
