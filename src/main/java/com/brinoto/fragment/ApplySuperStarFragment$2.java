package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.SuperstarStatusInfo;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Callbacks for the POST submit. On success the button takes the same label state 1 uses and stays
 * disabled until a later status refresh redraws it.
 */
class ApplySuperStarFragment$2 extends AbstractApiCallbacks<SuperstarStatusInfo>
{
  final ApplySuperStarFragment fragment;

  ApplySuperStarFragment$2(ApplySuperStarFragment paramApplySuperStarFragment)
  {
    this.fragment = paramApplySuperStarFragment;
  }

  @Override
  protected void onResponse(ApiResponse<SuperstarStatusInfo> paramApiResponse)
  {
    super.onResponse(paramApiResponse);
    // Reports any error carried by the response.
    ResponseMessage.showResponseError(this.fragment.getActivity(), paramApiResponse);
  }

  @Override
  protected void onSuccess2(SuperstarStatusInfo paramSuperstarStatusInfo)
  {
    this.fragment.applyButton.setText(this.fragment.getString(2131166041));
    Toaster.show(this.fragment.getActivity(), 2131165245);
    this.fragment.applyButton.setEnabled(false);
  }
}
