package com.brinoto.fragment;

/**
 * Cancels the pending remove request. The field is null until a remove has been started.
 */
class SortEmotionPackageFragment$2$1$1
  implements Runnable
{
  final SortEmotionPackageFragment$2$1 parent;

  SortEmotionPackageFragment$2$1$1(SortEmotionPackageFragment$2$1 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void run()
  {
    if (this.parent.parent.fragment.removeRequest != null)
      this.parent.parent.fragment.removeRequest.cancel();
  }
}
