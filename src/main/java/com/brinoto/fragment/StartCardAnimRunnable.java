package com.brinoto.fragment;

/**
 * Slides the friend card out using cardSlideOut.
 */
class StartCardAnimRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  StartCardAnimRunnable(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void run()
  {
    this.fragment.friendCardView.startAnimation(this.fragment.cardDismissAnimation);
  }
}
