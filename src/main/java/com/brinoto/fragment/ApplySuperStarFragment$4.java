package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.SuperstarStatusInfo;
import com.brinoto.utils.ResponseMessage;

/**
 * Status callbacks: store the result, then redraw the screen.
 */
class ApplySuperStarFragment$4 extends AbstractApiCallbacks<SuperstarStatusInfo>
{
  final ApplySuperStarFragment fragment;

  ApplySuperStarFragment$4(ApplySuperStarFragment paramApplySuperStarFragment)
  {
    this.fragment = paramApplySuperStarFragment;
  }

  @Override
  protected void onResponse(ApiResponse<SuperstarStatusInfo> paramApiResponse)
  {
    super.onResponse(paramApiResponse);
    ResponseMessage.showResponseError(this.fragment.getActivity(), paramApiResponse);
  }

  @Override
  protected void onSuccess2(SuperstarStatusInfo paramSuperstarStatusInfo)
  {
    // Must be assigned before updateViews, which reads statusInfo and does nothing while it is
    // null.
    this.fragment.statusInfo = paramSuperstarStatusInfo;
    this.fragment.updateViews();
  }
}
