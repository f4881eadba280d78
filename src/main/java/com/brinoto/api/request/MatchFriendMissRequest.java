/*
 * POSTs matchFriend/miss for a given user under R.id.loader_match_friend_miss; parse reads the
 * top-level meta object into a Meta.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class MatchFriendMissRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseMeta(response);
  }
  
  public MatchFriendMissRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks)
  {
    super(context, loaderManager, R.id.loader_match_friend_miss, callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return "matchFriend/miss";
  }
  
  public Meta parseMeta(ApiResponse<Meta> response)
  {
    return response.readRootValue("meta", Meta.class);
  }
  
  public void sendMiss(String user)
  {
    // A null or empty user skips the call; otherwise the user param is set before load() so it
    // goes out with this request.
    if (!TextUtils.isEmpty(user))
    {
      getParams().put("user", user);
      super.load();
    }
  }
}
