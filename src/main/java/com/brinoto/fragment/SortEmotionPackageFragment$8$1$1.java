package com.brinoto.fragment;

/**
 * Cancels the pending resort request. The field is null until a resort has been started.
 */
class SortEmotionPackageFragment$8$1$1
  implements Runnable
{
  final SortEmotionPackageFragment$8$1 parent;

  SortEmotionPackageFragment$8$1$1(SortEmotionPackageFragment$8$1 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void run()
  {
    if (this.parent.parent.fragment.resortRequest != null)
      this.parent.parent.fragment.resortRequest.cancel();
  }
}
