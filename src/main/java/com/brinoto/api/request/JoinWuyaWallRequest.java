/*
 * Abstract GET request under R.id.loader_join_wuya_wall that joins a session and parses the
 * reply's data.session into a ChatGroupSessionView, which parse returns.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.ChatGroupSessionView;

public abstract class JoinWuyaWallRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseSession(response);
  }
  
  public JoinWuyaWallRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<ChatGroupSessionView> callbacks)
  {
    super(context, loaderManager, R.id.loader_join_wuya_wall, callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }
  
  public ChatGroupSessionView parseSession(ApiResponse<ChatGroupSessionView> response)
  {
    return response.readNestedValue("data", "session", ChatGroupSessionView.class);
  }
  
  /**
   * The session parameter has to be in the params before load(), so that it goes out with this
   * call.
   */
  public void joinSession(String session)
  {
    getParams().put("session", session);
    super.load();
  }
}
