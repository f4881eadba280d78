package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.ImageInfo;

/**
 * POST that sets the uploaded image as the newsfeed cover.
 */
class NewFeedFragment$37$2
  extends SimpleRequest
{
  final NewFeedFragment$37 callbacks;
  final ImageInfo image;

  NewFeedFragment$37$2(NewFeedFragment$37 callbacks, Context context, LoaderManager loaderManager, AbstractApiCallbacks requestCallbacks, ImageInfo image)
  {
    super(context, loaderManager, requestCallbacks);
    this.callbacks = callbacks;
    this.image = image;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "user/newsfeed/cover";
  }

  @Override
  public void load()
  {
    // Assumes a non-null image. The only caller shown checks this before building the request.
    getParams().put("image", this.image.getId());
    super.load();
  }
}
