/*
 * Listener for the time-limit panel's closing animation: the button cannot be clicked while the
 * animation runs, and at the end it becomes clickable again and timeLimitOpen is set false.
 */
package com.brinoto.fragment;

class TimeLimitCloseListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final MessageThreadFragment fragment;

  TimeLimitCloseListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(com.nineoldandroids.animation.Animator animator)
  {
    this.fragment.timeLimitButton.setClickable(false);
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    this.fragment.timeLimitButton.setClickable(true);
    this.fragment.timeLimitOpen = false;
  }
}
