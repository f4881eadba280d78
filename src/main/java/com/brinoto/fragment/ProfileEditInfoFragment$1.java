package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;

/**
 * Callback for the reload started in onResume.
 */
class ProfileEditInfoFragment$1
  extends AbstractApiCallbacks<UserConfigInfo>
{
  final ProfileEditInfoFragment fragment;

  ProfileEditInfoFragment$1(ProfileEditInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected void onResponse(ApiResponse<UserConfigInfo> response)
  {
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }
  
  @Override
  protected void onSuccess(UserConfigInfo info)
  {
    // A null info leaves the fields and rows unchanged.
    if (info != null)
    {
      Variables.setNewMsgUnreadCount(info.getNewMessage());
      // Sum of new messages and new footprints, e.g. 2 + 3 = 5.
      Variables.setTabMeUnreadCount(info.getNewMessage() + info.getNewFootprint());
      // Stored globally, so later resumes read the same config.
      AuthHelper.getInstance().setCurrentUserConfig(info);
      this.fragment.userConfig = info;
      this.fragment.user = info.getUser();
      this.fragment.buildProfileItems();
    }
  }
}
