package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class NewFeedFragment$22 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final UserInfo info;

  NewFeedFragment$22(NewFeedFragment fragment, UserInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
    super.onRequestFail(response);
    // Each failed user id is added only once.
    if (!Variables.getAddFriendRequestFailedSet().contains(this.info.getId()))
      Variables.getAddFriendRequestFailedSet().add(this.info.getId());
    NewFeedFragment newFeedFragment = this.fragment;
    String id = this.info.getId();
    String name = this.info.getName();
    ResponseMessage.showForUser(newFeedFragment, response, id, name);
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    Toaster.show(AppContext.getContext(), "已移除");
    // Success removes the id so the user no longer counts as failed.
    if (Variables.getAddFriendRequestFailedSet().contains(this.info.getId()))
      Variables.getAddFriendRequestFailedSet().remove(this.info.getId());
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // The set is saved when the request starts, before this request's outcome changes it. This
    // needs a signed-in current user.
    Preferences preferences = Preferences.getInstance(AppContext.getContext());
    AuthHelper authHelper = AuthHelper.getInstance();
    preferences.putStringSet("add_friend_request_failed" + authHelper.getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
  }
}
