package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * GET request to the move-recommend friend endpoint; it adds no parameters of its own.
 */
class NewFeedFragment$24
  extends SimpleRequest
{
  final NewFeedFragment fragment;

  NewFeedFragment$24(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }

  @Override
  protected String getPath()
  {
    return "friend/find/moveRecommend";
  }
}
