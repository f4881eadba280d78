/*
 * Back handler for the loading dialog of an UpdateSchoolRequest; pressing back cancels the pending
 * school update.
 */
package com.brinoto.fragment;

import com.brinoto.api.request.UpdateSchoolRequest;
import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

class ProfileEditFragment$13
  implements LoadingDialogFragment$LoadingBackListener
{
  final ProfileEditFragment fragment;
  final UpdateSchoolRequest request;

  ProfileEditFragment$13(ProfileEditFragment fragment, UpdateSchoolRequest request)
  {
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public void onLoadingBack()
  {
    // A null request is skipped, and any exception thrown by cancel is printed instead of
    // rethrown, so dismissing the dialog goes on either way.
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
