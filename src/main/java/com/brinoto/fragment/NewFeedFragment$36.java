package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Runnable form of dismissing the loading dialog, so it can be posted.
 */
class NewFeedFragment$36
  implements Runnable
{
  final NewFeedFragment fragment;

  NewFeedFragment$36(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    LoadingDialogFragment.dismiss(this.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
  }
}
