package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Dismissal is by TAG, so this also closes the resort dialog, since both share the tag.
 */
class SortEmotionPackageFragment$3 implements Runnable {
  final SortEmotionPackageFragment fragment;

  SortEmotionPackageFragment$3(SortEmotionPackageFragment paramSortEmotionPackageFragment) {
    this.fragment = paramSortEmotionPackageFragment;
  }

  @Override
  public void run() {
    LoadingDialogFragment.dismissDialog(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }
}
