/*
 * Posts to post/message/clear under R.id.loader_message_clear, with parse going through parseMeta.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class MessageClearRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseMeta(response);
  }
  
  public MessageClearRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks)
  {
    super(context, loaderManager, R.id.loader_message_clear, callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return "post/message/clear";
  }
  
  public Meta parseMeta(ApiResponse<Meta> response)
  {
    // Ignores the response and returns null, so callbacks receive no Meta.
    return null;
  }
}
