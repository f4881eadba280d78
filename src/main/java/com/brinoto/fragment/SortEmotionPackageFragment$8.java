package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Shows the resort loading dialog under TAG. Its back handler cancels resortRequest.
 */
class SortEmotionPackageFragment$8 implements Runnable {
  final SortEmotionPackageFragment fragment;

  SortEmotionPackageFragment$8(SortEmotionPackageFragment paramSortEmotionPackageFragment) {
    this.fragment = paramSortEmotionPackageFragment;
  }

  @Override
  public void run() {
    LoadingDialogFragment.newInstance(2131165907).setBackListener(new SortEmotionPackageFragment$8$1(this))
        .showDialog(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }
}
