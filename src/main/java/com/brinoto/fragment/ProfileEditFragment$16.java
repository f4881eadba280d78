/*
 * Back handler for the loading dialog of an UpdateIdentificationRequest; pressing back cancels the
 * pending identification change.
 */
package com.brinoto.fragment;

import com.brinoto.api.request.UpdateIdentificationRequest;
import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

class ProfileEditFragment$16
  implements LoadingDialogFragment$LoadingBackListener
{
  final ProfileEditFragment fragment;
  final UpdateIdentificationRequest request;

  ProfileEditFragment$16(ProfileEditFragment fragment, UpdateIdentificationRequest request)
  {
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public void onLoadingBack()
  {
    // Null is skipped, and a failing cancel is only printed, so the back press never fails here.
    if (this.request != null)
    {
      try
      {
        this.request.cancel();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
