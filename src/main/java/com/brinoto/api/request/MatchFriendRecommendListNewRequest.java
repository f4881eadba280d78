/*
 * GETs friend/find/users and streams the reply into a BaseResponse of RecommendUserInfo.
 * parseStreamItem hands the parser to the nested RecommendUserParser, which extends
 * BaseResponseUtils and supplies the field name findFriends and a per-item parse, and that
 * parser's getResponse() becomes the success object. The caller chooses the loader id, and the URL
 * is built from getPath() and needSign().
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.BaseResponseUtils;
import java.io.IOException;

public class MatchFriendRecommendListNewRequest
  extends AbstractStreamingRequest<BaseResponse<RecommendUserInfo>>
{
  public MatchFriendRecommendListNewRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callbacks)
  {
    super(context, loaderManager, loaderId, callbacks);
  }
  
  @Override
  public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<RecommendUserInfo>> response)
    throws JsonParseException
  {
    // Each streamed item replaces the success object with a freshly parsed response instead of
    // adding to the previous one.
    response.setSuccessObject(new RecommendUserParser(this, parser).getResponse());
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }
  
  @Override
  public void load()
  {
    super.load();
  }
  
  public int getCount()
  {
    // Constant 10; nothing in this class changes it.
    return 10;
  }
  
  @Override
  protected String buildUrl()
  {
    // Builds the URL from getPath() and the needSign() flag through
    // ApiUrlHelper.buildUrlWithScheme.
    return ApiUrlHelper.buildUrlWithScheme(getPath(), needSign());
  }
  
  @Override
  protected String getPath()
  {
    return "friend/find/users";
  }

private static final class RecommendUserParser
  extends BaseResponseUtils
{
  final MatchFriendRecommendListNewRequest request;
  
  RecommendUserParser(MatchFriendRecommendListNewRequest request, JsonParser parser)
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
    // findFriends is the field name handed to the BaseResponseUtils base.
    return "findFriends";
  }
  
  public RecommendUserInfo parseRecommendUser(JsonParser parser)
  {
    RecommendUserInfo info;
    try
    {
      // An IOException from one item is logged and turns that item into null instead of ending the
      // whole parse.
      info = RecommendUserInfo.parse(parser);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      info = null;
    }
    return info;
  }
}
}
