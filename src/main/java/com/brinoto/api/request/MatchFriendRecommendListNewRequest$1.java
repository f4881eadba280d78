package com.brinoto.api.request;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

/**
 * Lets BaseResponseUtils read the findFriends field, producing one RecommendUserInfo per parseItem
 * call.
 */
class MatchFriendRecommendListNewRequest$1
  extends BaseResponseUtils
{
  final MatchFriendRecommendListNewRequest request;
  
  MatchFriendRecommendListNewRequest$1(MatchFriendRecommendListNewRequest request, JsonParser parser)
    throws JsonParseException
  {
    super(parser);
    this.request = request;
  }
  
  @Override
  public Object parseItem(JsonParser parser)
  {
    return parseRecommendUser(parser);
  }
  
  @Override
  public String getJsonFildName()
  {
    return "findFriends";
  }
  
  public RecommendUserInfo parseRecommendUser(JsonParser parser)
  {
    RecommendUserInfo info;
    try
    {
      info = RecommendUserInfo.parse(parser);
    }
    catch (IOException e)
    {
      // A read failure yields null for this item instead of propagating.
      e.printStackTrace();
      info = null;
    }
    return info;
  }
}
