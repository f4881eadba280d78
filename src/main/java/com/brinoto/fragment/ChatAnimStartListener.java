package com.brinoto.fragment;

/**
 * Mirror of ChatAnimListener; here b() marks the panel open.
 */
class ChatAnimStartListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final MessageThreadFragment fragment;

  ChatAnimStartListener(MessageThreadFragment fragment)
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
