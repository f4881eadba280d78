package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * This posts to greet/text with only the base request's parameters.
 */
class NewFeedFragment$16 extends SimpleRequest
{
  final NewFeedFragment fragment;

  NewFeedFragment$16(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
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
