/*
 * Runnable that switches the option area to the send button's panel, with a null argument, and
 * then jumps the list to the bottom.
 */
package com.brinoto.fragment;
import com.brinoto.R;

class ShowNoticeRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowNoticeRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    MessageThreadFragment.switchOptionFragment(this.fragment, R.id.send_button, null);
    this.fragment.jumpToBottom();
  }
}
