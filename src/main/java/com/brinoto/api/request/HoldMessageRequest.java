/*
 * Sends a POST to chat/whisper/hold and streams the reply, taking one long named latestTime out of
 * the streamed object as the success value. Each instance gets its own loader id from
 * ViewUtils.generateId(). parseStreamItem overrides the streaming hook and reads the object up to
 * its END_OBJECT.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.utils.ViewUtils;

public class HoldMessageRequest
  extends AbstractStreamingRequest<Long>
{
  public HoldMessageRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Long> callbacks)
  {
    super(context, loaderManager, ViewUtils.generateId(), callbacks);
  }
  
  @Override
  public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<Long> response) throws IOException
  {
    // A JSON null item returns early, so no success object is set at all.
    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
      return;
    }
    parser.nextToken();
    // Stays 0 when latestTime is absent or null; an item of {"latestTime":1500} yields 1500.
    long l = 0L;
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      String currentName = parser.getCurrentName();
      if (currentName == null) {
        continue;
      }
      if ("latestTime".equals(currentName))
      {
        parser.nextToken();
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          l = parser.getLongValue();
        }
      }
      else {
        // Steps over the nested objects or arrays of other fields, so their inner END_OBJECT
        // cannot end this loop early.
        parser.skipChildren();
      }
    }
    response.setSuccessObject(Long.valueOf(l));
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
  
  @Override
  protected String getPath()
  {
    return "chat/whisper/hold";
  }
}
