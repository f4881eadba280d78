package com.brinoto.fragment;

/**
 * Posted with a delay after a comment is sent, so onKeyboardHidden runs once the keyboard has
 * gone.
 */
class NewFeedFragment$28$1
  implements Runnable
{
  final NewFeedFragment$28 callbacks;

  NewFeedFragment$28$1(NewFeedFragment$28 callbacks)
  {
    this.callbacks = callbacks;
  }

  @Override
  public void run()
  {
    this.callbacks.fragment.onKeyboardHidden();
  }
}
