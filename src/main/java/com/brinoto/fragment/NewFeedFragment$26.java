package com.brinoto.fragment;

import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for a fav or unfav request. The view is refreshed on success, and the local change is
 * undone on failure.
 */
class NewFeedFragment$26 extends AbstractApiCallbacks<BaseResponse<UserInfo>>
{
  final NewFeedFragment fragment;
  final PostInfo post;
  final TextView favView;

  NewFeedFragment$26(NewFeedFragment fragment, PostInfo post, TextView favView)
  {
    this.fragment = fragment;
    this.post = post;
    this.favView = favView;
  }

  @Override
  protected void onSuccess(BaseResponse<UserInfo> response)
  {
    NewFeedFragment.updateFavView(this.fragment, this.post, this.favView);
  }

  @Override
  public void onRequestStart()
  {
    super.onRequestStart();
    // Blocks further taps while the request is in flight, so the state cannot be toggled twice at
    // once.
    this.favView.setClickable(false);
  }

  @Override
  public void onRequestFinished()
  {
    super.onRequestFinished();
    // Runs after both success and failure, so the view always becomes clickable again.
    this.favView.setClickable(true);
  }

  @Override
  protected void onRequestFail(ApiResponse<BaseResponse<UserInfo>> response)
  {
    super.onRequestFail(response);
    // Undo the fav state change that the failed request was meant to confirm.
    boolean faved = this.post.isFaved();
    // The count must be adjusted from the old flag before the flag flips. For example, faved with
    // 5 gives 4 and unfaved.
    this.post.setFavCount((faved ? -1 : 1) + this.post.getFavCount());
    this.post.setFaved(!faved);
    NewFeedFragment.updateFavView(this.fragment, this.post, this.favView);
    // A generic message is shown only when handleError did not already deal with the response.
    if (!ResponseMessage.handleError(this.fragment.getActivity(), response))
      ResponseMessage.show(AppContext.getContext(), response);
  }
}
