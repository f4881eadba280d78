package com.brinoto.fragment;

/**
 * Shows a third guide, then jumps to the bottom.
 */
class ShowHintRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowHintRunnable(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void run()
  {
    MessageThreadFragment.access$14100(this.fragment, 2131624230, null);
    this.fragment.jumpToBottom();
  }
}
