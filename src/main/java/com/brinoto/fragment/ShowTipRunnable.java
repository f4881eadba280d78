/*
 * Runnable that switches the option area to the photo button's panel, with a null argument, and
 * then jumps the list to the bottom.
 */
package com.brinoto.fragment;
import com.brinoto.R;

class ShowTipRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowTipRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    MessageThreadFragment.switchOptionFragment(this.fragment, R.id.photo_button, null);
    this.fragment.jumpToBottom();
  }
}
