/*
 * Back handler for the loading dialog shown while an UpdateClubRequest runs; pressing back cancels
 * that request.
 */
package com.brinoto.fragment;

import com.brinoto.api.request.UpdateClubRequest;
import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

class ProfileEditFragment$10
  implements LoadingDialogFragment$LoadingBackListener
{
  final ProfileEditFragment fragment;
  final UpdateClubRequest request;

  ProfileEditFragment$10(ProfileEditFragment fragment, UpdateClubRequest request)
  {
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public void onLoadingBack()
  {
    // The request may be null if none was started, and any exception from cancel is only printed,
    // so it never leaves the back handler.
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
