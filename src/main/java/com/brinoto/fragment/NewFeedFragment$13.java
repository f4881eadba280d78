package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.PostInfo;

class NewFeedFragment$13
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final PostInfo info;
  final int position;

  NewFeedFragment$13(NewFeedFragment fragment, PostInfo info, int position)
  {
    this.fragment = fragment;
    this.info = info;
    this.position = position;
  }

  /**
   * Confirming the dialog builds the delete request for the post and adapter position captured
   * with this listener.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    new NewFeedFragment$13$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NewFeedFragment$13$1(this)).fillParams();
  }
}
