/*
 * Runnable that appends one message to the fragment's adapter, notifies the list, scrolls to the
 * newest entry and then updates the empty view, so the empty state reflects the new count.
 */
package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

class AddMessageRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  AddMessageRunnable(MessageThreadFragment fragment, PrivateMsgInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void run()
  {
    this.fragment.getAdapter().addMessage(this.info);
    this.fragment.getAdapter().notifyDataSetChanged();
    this.fragment.scrollToBottom();
    this.fragment.updateEmptyView();
  }
}
