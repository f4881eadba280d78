/*
 * GETs friend/recommend and streams the reply into a BaseResponse of RecommendUserInfo, filling
 * its items, nextCursor and hasNext from the recommends object. parseStreamItem creates the
 * success object once and reuses it on later calls; parseRecommends then finds the recommends
 * field and hands it to parsePage, which reads the page fields. At each level, unknown fields are
 * skipped with skipChildren so that their nested values never end a loop early.
 */
package com.brinoto.api.request;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MatchFriendRecommendListRequest
  extends AbstractStreamingRequest<BaseResponse<RecommendUserInfo>>
{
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
    return 10;
  }
  
  @Override
  protected String buildUrl()
  {
    return ApiUrlHelper.buildUrlWithScheme(getPath(), needSign());
  }
  
  @Override
  protected String getPath()
  {
    return "friend/recommend";
  }
  
  @Override
  public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<RecommendUserInfo>> response)
    throws IOException
  {
    // Reusing an existing success object lets a later stream item update the same result, though a
    // second list still replaces the earlier items.
    BaseResponse<RecommendUserInfo> successObject = response.getSuccessObject();
    if (successObject == null)
    {
      successObject = new BaseResponse<>();
      response.setSuccessObject(successObject);
    }
    parseRecommends(parser, successObject);
  }
  
  private void parseRecommends(JsonParser parser, BaseResponse<RecommendUserInfo> response)
    throws IOException
  {
    // A null value ends parsing with the success object left as it is.
    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
      return;
    }
    // Advances once before the loop, which then reads field names until the matching END_OBJECT.
    parser.nextToken();
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      String currentName = parser.getCurrentName();
      if (currentName == null) {
        continue;
      }
      if ("recommends".equals(currentName)) {
        parsePage(parser, response);
      } else {
        parser.skipChildren();
      }
    }
  }
  
  private void parsePage(JsonParser parser, BaseResponse<RecommendUserInfo> response)
    throws IOException
  {
    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
      return;
    }
    parser.nextToken();
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      String currentName = parser.getCurrentName();
      if (currentName == null) {
        continue;
      }
      if ("list".equals(currentName))
      {
        List<RecommendUserInfo> list = new ArrayList<>();
        // Moves onto START_ARRAY; each later token up to END_ARRAY starts an element that is
        // handed to RecommendUserInfo.parse.
        parser.nextToken();
        while (parser.nextToken() != JsonToken.END_ARRAY)
        {
          RecommendUserInfo info = RecommendUserInfo.parse(parser);
          // Null results are dropped: four elements with one null give three items.
          if (info != null) {
            list.add(info);
          }
        }
        response.setItems(list);
      }
      else if ("nextCursor".equals(currentName))
      {
        // A JSON null cursor leaves any earlier cursor value untouched.
        if (parser.nextToken() != JsonToken.VALUE_NULL) {
          response.setNextCursor(parser.getText());
        }
      }
      else
      {
        if ("hasNext".equals(currentName))
        {
          parser.nextToken();
          // Jackson's getBooleanValue throws if the token is not true or false; continue skips the
          // skipChildren call below.
          response.setIsHasNext(parser.getBooleanValue());
          continue;
        }
        parser.skipChildren();
      }
    }
  }
  
  protected MatchFriendRecommendListRequest()
  {
    super(null, null, 0, null);
  }
}
