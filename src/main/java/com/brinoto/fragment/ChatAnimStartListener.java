package com.brinoto.fragment;

/**
 * Mirror of ChatAnimListener; here b() marks the panel open.
 */
class ChatAnimStartListener extends com.b.a.c_2
{
  final MessageThreadFragment fragment;

  ChatAnimStartListener(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void b(com.b.a.a_2 animator)
  {
    // The open flag is set before the button becomes clickable again.
    this.fragment.timeLimitOpen = true;
    this.fragment.timeLimitButton.setClickable(true);
  }

  @Override
  public void a(com.b.a.a_2 animator)
  {
    this.fragment.timeLimitButton.setClickable(false);
  }
}
