/*
 * POSTs matchFriend/heart for a given user under R.id.loader_match_friend_heart and reads the
 * returned data.user as a UserInfo. sendHeart puts the user into the params and starts the load,
 * and parse routes to parseUser.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.UserInfo;

public class MatchFriendHeartRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseUser(response);
  }
  
  public MatchFriendHeartRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks)
  {
    super(context, loaderManager, R.id.loader_match_friend_heart, callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return "matchFriend/heart";
  }
  
  public UserInfo parseUser(ApiResponse<UserInfo> response)
  {
    JsonNode rootNode = response.getRootNode();
    // Both levels are checked first, so a reply without data or without data.user yields null and
    // never reaches readNestedValue.
    if ((rootNode.has("data")) && (rootNode.get("data").has("user"))) {
      return response.readNestedValue("data", "user", UserInfo.class);
    }
    return null;
  }
  
  public void sendHeart(String user)
  {
    // TextUtils.isEmpty is true for null or "", so no request is made for those; otherwise the
    // param is set before load() so it is sent.
    if (!TextUtils.isEmpty(user))
    {
      getParams().put("user", user);
      super.load();
    }
  }
}
