/*
 * Posts to chat/read/normal under the fixed loader id R.id.loader_ignore_inbox_unread, and routes
 * the parse hook to parseMeta, whose value becomes the parse result.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class IgnoreInboxUnreadRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseMeta(response);
  }
  
  public IgnoreInboxUnreadRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks)
  {
    super(context, loaderManager, R.id.loader_ignore_inbox_unread, callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return "chat/read/normal";
  }
  
  public Meta parseMeta(ApiResponse<Meta> response)
  {
    // Returns null without reading the response, so callbacks receive no Meta from this request.
    return null;
  }
}
