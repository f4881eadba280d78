package com.brinoto.fragment;

/**
 * When the icon animation ends, it applies the fragment's current disappearSeconds.
 */
class TimeLimitIconListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final MessageThreadFragment fragment;

  TimeLimitIconListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    // The value is read at callback time, not when the listener was created.
    MessageThreadFragment.updateTimeLimitUi(this.fragment, this.fragment.disappearSeconds);
  }
}
