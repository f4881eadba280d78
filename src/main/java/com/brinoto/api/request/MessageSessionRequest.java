/*
 * POST request whose parse reads data.favCount as an Integer through readNestedValue.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class MessageSessionRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseFavCount(response);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return null;
  }
  
  public Integer parseFavCount(ApiResponse<Integer> response)
  {
    return response.readNestedValue("data", "favCount", Integer.class);
  }
  
  /**
   * Passes null context, loader manager and callbacks with loader id 0 to the base.
   */
  protected MessageSessionRequest()
  {
    super(null, null, 0, null);
  }
}
