package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

import java.util.List;

class NewFeedFragment$19 extends SimpleRequest
{
  final NewFeedFragment fragment;
  final List users;

  NewFeedFragment$19(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, List users)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.users = users;
  }

  @Override
  public void fillParams()
  {
    // The whole users list is sent as one "users" parameter.
    getParams().put("users", this.users);
    super.fillParams();
  }

  /**
   * This is a GET request, so the parameters go in the query.
   */
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }

  @Override
  protected String getPath()
  {
    return "makeFriends/attenuation";
  }
}
