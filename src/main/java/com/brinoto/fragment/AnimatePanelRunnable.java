package com.brinoto.fragment;

/**
 * Wraps animatePanelIn so it can be posted to a view or handler.
 */
class AnimatePanelRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  AnimatePanelRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.animatePanelIn();
  }
}
