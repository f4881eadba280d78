/*
 * Abstract base that fixes the method to POST; its constructor passes null context, loader manager
 * and callbacks with loader id 0.
 */
package com.brinoto.api.request;

import com.brinoto.api.HttpMethod;

public abstract class LikeRequest
  extends AbstractRequest<Integer>
{
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  protected LikeRequest()
  {
    super(null, null, 0, null);
  }
}
