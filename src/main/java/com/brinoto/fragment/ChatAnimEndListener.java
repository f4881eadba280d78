package com.brinoto.fragment;

/**
 * When b() fires, it applies the fragment's current disappearSeconds.
 */
class ChatAnimEndListener extends com.b.a.c_2
{
  final MessageThreadFragment fragment;

  ChatAnimEndListener(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void b(com.b.a.a_2 animator)
  {
    // The value is read at callback time, not when the listener was created.
    MessageThreadFragment.applyDisappearSeconds(this.fragment, this.fragment.disappearSeconds);
  }
}
