/*
 * Runnable that switches the option area to the audio button's panel, with a null argument, and
 * then jumps the list to the bottom.
 */
package com.brinoto.fragment;
import com.brinoto.R;

class ShowHintRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowHintRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    MessageThreadFragment.switchOptionFragment(this.fragment, R.id.audio_button, null);
    this.fragment.jumpToBottom();
  }
}
