package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Resort callbacks. The loading dialog closes in onRequestFinished, so it closes after both
 * success and failure.
 */
class SortEmotionPackageFragment$6 extends AbstractApiCallbacks<Meta> {
  final SortEmotionPackageFragment fragment;

  SortEmotionPackageFragment$6(SortEmotionPackageFragment paramSortEmotionPackageFragment) {
    this.fragment = paramSortEmotionPackageFragment;
  }

  @Override
  public void onRequestStart() {
    super.onRequestStart();
    this.fragment.showResortLoading();
  }

  @Override
  protected void onSuccess(Meta paramMeta)
  {
    // Only here does the store get the new order. On failure the screen keeps the dragged order
    // while the store keeps the old one.
    Variables.setUpdateFlag(65536);
    this.fragment.saveLocalSort();
    Toaster.show(AppContext.getContext(), this.fragment.getString(2131165438));
    this.fragment.showDoneMode();
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> paramApiResponse)
  {
    super.onRequestFail(paramApiResponse);
    ResponseMessage.show(AppContext.getContext(), paramApiResponse);
  }

  @Override
  public void onRequestFinished()
  {
    super.onRequestFinished();
    this.fragment.dismissResortLoading();
  }
}
