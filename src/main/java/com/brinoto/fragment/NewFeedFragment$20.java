package com.brinoto.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class NewFeedFragment$20 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final TextView textView;
  final ImageView buttonImage;
  final RelativeLayout myBG;
  final TextView subTitle;
  final UserInfo info;

  NewFeedFragment$20(NewFeedFragment fragment, TextView textView, ImageView buttonImage, RelativeLayout myBG, TextView subTitle, UserInfo info)
  {
    this.fragment = fragment;
    this.textView = textView;
    this.buttonImage = buttonImage;
    this.myBG = myBG;
    this.subTitle = subTitle;
    this.info = info;
  }

  /**
   * Failure restores the button's text, icon, background and subtitle, and marks the add as
   * failed.
   */
  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
    super.onRequestFail(response);
    Variables.setAddFriendFailed(true);
    this.textView.setTextColor(this.fragment.getResources().getColor(2131558413));
    this.buttonImage.setImageResource(2130837929);
    this.myBG.setBackgroundResource(2130837630);
    this.textView.setText(this.fragment.getString(2131165220));
    this.subTitle.setText(this.fragment.getString(2131166024));
    NewFeedFragment newFeedFragment = this.fragment;
    String id = this.info.getId();
    String name = this.info.getName();
    // The server message is shown for this user's id and name.
    ResponseMessage.showForUser(newFeedFragment, response, id, name);
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    Toaster.show(AppContext.getContext(), 2131166099);
    // Success clears the failure flag.
    Variables.setAddFriendFailed(false);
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
