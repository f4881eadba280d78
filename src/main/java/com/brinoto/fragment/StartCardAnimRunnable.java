/*
 * Runnable so the friend card's dismiss animation can be posted and started later; the animation
 * is read from the fragment at run time, so it must be set by then.
 */
package com.brinoto.fragment;

/**
 * Slides the friend card out using cardDismissAnimation.
 */
class StartCardAnimRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  StartCardAnimRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.friendCardView.startAnimation(this.fragment.cardDismissAnimation);
  }
}
