package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinoto.service.EmotionStore;
import com.brinoto.utils.Log;

/**
 * Refreshes the list when the store broadcasts a change.
 */
class SortEmotionPackageFragment$1 extends BroadcastReceiver {
  final SortEmotionPackageFragment fragment;

  SortEmotionPackageFragment$1(SortEmotionPackageFragment paramSortEmotionPackageFragment) {
    this.fragment = paramSortEmotionPackageFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // This replaces localPackages as well, so a later back press restores this fresh list. Any
    // drag order not yet saved is lost here.
    this.fragment.localPackages = EmotionStore.getInstance().getLocalPackages();
    this.fragment.packages.clear();
    this.fragment.packages.addAll(this.fragment.localPackages);
    this.fragment.getAdapter().notifyDataSetChanged();
    Log.debug(SortEmotionPackageFragment.TAG, "-----------onReceive-------" + this.fragment.packages.size());
  }
}
