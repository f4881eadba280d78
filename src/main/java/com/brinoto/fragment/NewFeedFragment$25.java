package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Dialog button handler that sends a message to the user held in name.
 */
class NewFeedFragment$25
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final String name;

  NewFeedFragment$25(NewFeedFragment fragment, String name)
  {
    this.fragment = fragment;
    this.name = name;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Each click builds and loads a new request.
    new NewFeedFragment$25$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NewFeedFragment$25$1(this)).load();
  }
}
