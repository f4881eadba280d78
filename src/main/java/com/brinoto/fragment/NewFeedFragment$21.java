package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;

class NewFeedFragment$21 extends SimpleRequest
{
  final NewFeedFragment fragment;
  final UserInfo info;
  final String text;

  NewFeedFragment$21(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, UserInfo info, String text)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.info = info;
    this.text = text;
  }

  @Override
  public void fillParams()
  {
    // The session is sent only when the current user and the other user both have non-empty ids.
    // The text is always sent.
    if ((AuthHelper.getInstance().getCurrentUser() != null) && (!TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getId())) && (!TextUtils.isEmpty(this.info.getId())))
    {
      // Session id is "<current user id>.<other user id>"
      AuthHelper authHelper = AuthHelper.getInstance();
      // Example: current user "12" and other user "34" give session "12.34".
      String session = authHelper.getCurrentUser().getId() + "." + this.info.getId();
      getParams().put("session", session);
    }
    getParams().put("text", this.text);
    super.fillParams();
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "greet/text";
  }
}
