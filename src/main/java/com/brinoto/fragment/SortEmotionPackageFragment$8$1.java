package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

/**
 * Backing out of the resort dialog cancels the request on a new thread.
 */
class SortEmotionPackageFragment$8$1
  implements LoadingDialogFragment$LoadingBackListener
{
  final SortEmotionPackageFragment$8 parent;

  SortEmotionPackageFragment$8$1(SortEmotionPackageFragment$8 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void onBack()
  {
    new Thread(new SortEmotionPackageFragment$8$1$1(this)).start();
  }
}
