/*
 * Back handler for the loading dialog of an UpdateSeniorSchoolRequest; pressing back cancels that
 * request.
 */
package com.brinoto.fragment;

import com.brinoto.api.request.UpdateSeniorSchoolRequest;
import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

class ProfileEditFragment$14
  implements LoadingDialogFragment$LoadingBackListener
{
  final ProfileEditFragment fragment;
  final UpdateSeniorSchoolRequest request;

  ProfileEditFragment$14(ProfileEditFragment fragment, UpdateSeniorSchoolRequest request)
  {
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public void onLoadingBack()
  {
    try
    {
      // A null request throws a NullPointerException here, which the catch below prints like any
      // other failure.
      this.request.cancel();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
