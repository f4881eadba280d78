package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Cancel handler that drops the pending comment, reply target and forward state.
 */
class NewFeedFragment$30
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$30(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.currentPost = null;
    this.fragment.replyTarget = null;
    this.fragment.isForwarding = false;
    this.fragment.commentEdit.setText(null);
  }
}
