package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

/**
 * Handles "reflash_list". With the need-refresh extra it resets stacking and starts a refresh.
 * Without it, a list scrolled to the top refreshes, and any other list only resets stacking.
 */
class BaseFeedUserListFragment$1 extends BroadcastReceiver
{
  final BaseFeedUserListFragment fragment;

  BaseFeedUserListFragment$1(BaseFeedUserListFragment paramBaseFeedUserListFragment)
  {
    this.fragment = paramBaseFeedUserListFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Broadcasts that arrive after the view is destroyed are ignored.
    if (this.fragment.getView() != null)
      if (paramIntent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", Boolean.valueOf(false)))
      {
        this.fragment.resetStackFromBottom();
        this.fragment.getPullToRefreshListView().f();
      }
      else if (((ListView)this.fragment.getPullToRefreshListView().getRefreshableView()).getFirstVisiblePosition() == 0)
      {
        this.fragment.getPullToRefreshListView().f();
      }
      else
      {
        this.fragment.resetStackFromBottom();
      }
  }
}
