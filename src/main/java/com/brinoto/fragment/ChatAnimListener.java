package com.brinoto.fragment;

/**
 * Keeps the time-limit button unclickable while an animation runs.
 */
class ChatAnimListener extends com.b.a.c_2
{
  final MessageThreadFragment fragment;

  ChatAnimListener(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void a(com.b.a.a_2 animator)
  {
    // The button is disabled in a().
    this.fragment.timeLimitButton.setClickable(false);
  }

  @Override
  public void b(com.b.a.a_2 animator)
  {
    // b() re-enables the button and marks the time-limit panel closed.
    this.fragment.timeLimitButton.setClickable(true);
    this.fragment.timeLimitOpen = false;
  }
}
