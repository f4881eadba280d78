package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

/**
 * Backing out of the remove dialog cancels the request on a new thread, not in this callback.
 */
class SortEmotionPackageFragment$2$1
  implements LoadingDialogFragment$LoadingBackListener
{
  final SortEmotionPackageFragment$2 parent;

  SortEmotionPackageFragment$2$1(SortEmotionPackageFragment$2 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void onBack()
  {
    new Thread(new SortEmotionPackageFragment$2$1$1(this)).start();
  }
}
