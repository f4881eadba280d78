package com.brinoto.fragment;

class NewFeedFragment$14
  implements Runnable
{
  final NewFeedFragment fragment;
  final boolean flag;

  NewFeedFragment$14(NewFeedFragment fragment, boolean flag)
  {
    this.fragment = fragment;
    this.flag = flag;
  }

  @Override
  public void run()
  {
    // A feed load that is already running is never restarted.
    if (!this.fragment.isLoading())
      this.fragment.loadFeed(this.flag);
  }
}
