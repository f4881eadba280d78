/*
 * GETs matchFriend/config and reads the integer at data.config as the success value, which is
 * stored on the response and returned from parse.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.ViewUtils;

public class InterestSettingRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseConfig(response);
  }
  
  public InterestSettingRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Integer> callbacks)
  {
    super(context, loaderManager, ViewUtils.generateId(), callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }
  
  @Override
  protected String getPath()
  {
    return "matchFriend/config";
  }
  
  public Integer parseConfig(ApiResponse<Integer> response)
  {
    ObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
    Integer config;
    try
    {
      // Jackson's asInt converts numeric text such as "2" to 2 and falls back to 0 for values it
      // cannot convert, so a non-number config reads as 0 rather than null.
      config = Integer.valueOf(mapper.treeToValue(response.getRootNode().get("data"), JsonNode.class).get("config").asInt());
    }
    catch (JsonProcessingException e)
    {
      // Only a JsonProcessingException yields a null config.
      e.printStackTrace();
      config = null;
    }
    response.setSuccessObject(config);
    return response.getSuccessObject();
  }
}
