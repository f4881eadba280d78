/*
 * Result callback for an identification update. On success it writes the returned user, with the
 * identification captured here, into the current user config and finishes the fragment with a
 * result. On any other response it logs the failure, then either refetches the profile and closes
 * the activity or shows the server's error.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.ResponseMessage;

class ProfileEditFragment$15 extends ProfileEditUpdateCallback
{
  final ProfileEditFragment fragment;
  final String identification;
  final String logTag;

  ProfileEditFragment$15(ProfileEditFragment fragment, String text, String identification, String logTag)
  {
    super(fragment, text);
    this.fragment = fragment;
    this.identification = identification;
    this.logTag = logTag;
  }

  @Override
  protected void onResponse(ApiResponse<UserInfo> response)
  {
    // Each response that reaches here is logged as a failed update, tagged with logTag so the log
    // shows which edit failed.
    StatisticsManager.getIntance().addLogWithResponse("ProfileEditFragment" + this.logTag + " update fail,UpdateUserInfoCallback", response);
    // Only for the account-ID edit type: a forbidden code restarts the profile fetch and closes
    // the activity, and no error message is shown.
    if ((this.fragment.profileEditType == ProfileEditType.JiemoAccount.getValue()) && (response.getMetaCode() == ApiResponseCode.CODE_FORBIDDEN))
    {
      StartupService.startFetchUserProfile(this.fragment.getActivity());
      this.fragment.getActivity().finish();
      return;
    }
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

  @Override
  protected void onSuccess2(UserInfo userInfo)
  {
    if (userInfo != null)
    {
      UserConfigInfo config = AuthHelper.getInstance().getCurrentUserConfig();
      // The identification comes from the value captured at construction, and the
      // empty-identification flag is cleared before the config is saved back.
      userInfo.setIdentification(this.identification);
      config.setUser(userInfo);
      config.setEmptyIdentification(false);
      AuthHelper.getInstance().setCurrentUserConfig(config);
    }
    // This also runs when userInfo is null, so any success closes the fragment.
    this.fragment.finishWithResult();
    StatisticsManager.getIntance().addLog("ProfileEditFragment" + this.logTag + " update success,UpdateUserInfoCallback");
  }
}
