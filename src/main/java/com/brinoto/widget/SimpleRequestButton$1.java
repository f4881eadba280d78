package com.brinoto.widget;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * Request bound to the one path given at creation and always sent as POST.
 */
class SimpleRequestButton$1 extends SimpleRequest
{
  final SimpleRequestButton button;
  final String path;

  SimpleRequestButton$1(SimpleRequestButton button, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String path)
  {
    super(context, loaderManager, callbacks);
    this.button = button;
    this.path = path;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return this.path;
  }
}
