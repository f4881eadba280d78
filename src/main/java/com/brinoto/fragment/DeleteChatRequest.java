/*
 * POST request to the chat/delete path that overrides only method and path, leaving parameters,
 * loading and result delivery to the base SimpleRequest and the callbacks passed in.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

class DeleteChatRequest extends SimpleRequest
{
  final MessageThreadFragment fragment;

  DeleteChatRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  protected String getPath()
  {
    return "chat/delete";
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
}
