/*
 * POST request to the chat/clear/session path carrying the fragment's session id and a
 * caller-supplied string of message ids; both parameters are filled in load(), just before the
 * base SimpleRequest sends them.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

class ClearSessionRequest extends SimpleRequest
{
  final MessageThreadFragment fragment;
  final String msgIds;

  ClearSessionRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String msgIds)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.msgIds = msgIds;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "chat/clear/session";
  }

  @Override
  public void load()
  {
    // Read at load time, so the fragment's current sessionId is sent, not the value it had when
    // this request was built.
    getParams().put("session", this.fragment.sessionId);
    getParams().put("chatMsgs", this.msgIds);
    super.load();
  }
}
