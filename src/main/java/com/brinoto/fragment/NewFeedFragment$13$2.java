package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

class NewFeedFragment$13$2 extends SimpleRequest
{
  final NewFeedFragment$13 listener;

  NewFeedFragment$13$2(NewFeedFragment$13 listener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.listener = listener;
  }

  @Override
  public void fillParams()
  {
    // The post id is added before the base fill, which runs last.
    getParams().put("post", this.listener.info.getId());
    super.fillParams();
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  /**
   * A POST to this path deletes the post sent as "post".
   */
  @Override
  protected String getPath()
  {
    return "post/delete";
  }
}
