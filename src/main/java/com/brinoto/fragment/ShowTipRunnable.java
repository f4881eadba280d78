package com.brinoto.fragment;

/**
 * Shows a different guide, then jumps to the bottom.
 */
class ShowTipRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowTipRunnable(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void run()
  {
    MessageThreadFragment.access$14100(this.fragment, 2131624234, null);
    this.fragment.jumpToBottom();
  }
}
