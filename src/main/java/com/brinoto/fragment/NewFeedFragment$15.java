package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.service.ProfileUserInfoStore;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class NewFeedFragment$15 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final UserInfo info;

  NewFeedFragment$15(NewFeedFragment fragment, UserInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
    // Failure resets the stored state for this user to 0/false and redraws the list.
    super.onRequestFail(response);
    String id = this.info.getId();
    ProfileUserInfoStore.getInstance(AppContext.getContext()).update(id, 0, false);
    this.fragment.getAdapter().notifyDataSetChanged();
    NewFeedFragment newFeedFragment = this.fragment;
    String userId = this.info.getId();
    String name = this.info.getName();
    // The error is shown with this user's id and name.
    ResponseMessage.showForUser(newFeedFragment, response, userId, name);
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    // Only a toast is shown on success. Nothing is changed locally.
    Toaster.show(AppContext.getContext(), 2131166099);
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
  }
}
