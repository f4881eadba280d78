package com.brinoto.fragment;

/**
 * Wraps animatePanel so it can be posted to a view or handler.
 */
class AnimatePanelRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  AnimatePanelRunnable(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void run()
  {
    this.fragment.animatePanelIn();
  }
}
