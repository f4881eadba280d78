package com.brinoto.fragment;

/**
 * Mirror of TimeLimitCloseListener; here the end of the animation marks the panel open.
 */
class TimeLimitOpenListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final MessageThreadFragment fragment;

  TimeLimitOpenListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    // The open flag is set before the button becomes clickable again.
    this.fragment.timeLimitOpen = true;
    this.fragment.timeLimitButton.setClickable(true);
  }

  @Override
  public void onAnimationStart(com.nineoldandroids.animation.Animator animator)
  {
    this.fragment.timeLimitButton.setClickable(false);
  }
}
