package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Dismissal is by TAG, so this also closes the remove dialog.
 */
class SortEmotionPackageFragment$9 implements Runnable {
  final SortEmotionPackageFragment fragment;

  SortEmotionPackageFragment$9(SortEmotionPackageFragment paramSortEmotionPackageFragment) {
    this.fragment = paramSortEmotionPackageFragment;
  }

  @Override
  public void run() {
    LoadingDialogFragment.dismissDialog(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }
}
