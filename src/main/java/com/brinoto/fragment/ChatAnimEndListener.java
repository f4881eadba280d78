package com.brinoto.fragment;

/**
 * When b() fires, it applies the fragment's current disappearSeconds.
 */
class ChatAnimEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final MessageThreadFragment fragment;

  ChatAnimEndListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    // The value is read at callback time, not when the listener was created.
    MessageThreadFragment.access$23400(this.fragment, this.fragment.disappearSeconds);
  }
}
