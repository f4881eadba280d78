/*
 * Fetches one wall with a GET to "act/wall/single", using the id set by setWallId, which also
 * starts the load. parseWall reads the "wall" object and the top-level "joined" flag and copies
 * the flag onto the parsed wall.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.WuyaWallInfo;

public class FetchWuyaWallRequest extends AbstractStreamingRequest<WuyaWallInfo>{
    
    public FetchWuyaWallRequest(Context context, LoaderManager loaderManager, int method, AbstractApiCallbacks<WuyaWallInfo> callbacks) {
        super(context, loaderManager, method, callbacks);
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<WuyaWallInfo> response) throws IOException {
        // Each stream item replaces the success object; a null body sets it to null.
        response.setSuccessObject(parseWall(jp));
    }
    
    private WuyaWallInfo parseWall(JsonParser jp) throws IOException {
        WuyaWallInfo wall = null;
        // Stays false when "joined" is absent or null.
        boolean isJoined = false;
        // validity check
        if(jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            return null;
        }
        jp.nextToken();
        while(jp.nextToken() != JsonToken.END_OBJECT)
        {
            // As in the list parsers, name and value tokens share the field name, and skipChildren
            // skips unknown objects or arrays when their value token is reached.
            String fieldName = jp.getCurrentName();
            if(fieldName != null)
            {
            	if("wall".equals(fieldName) 
            			&& jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            		jp.nextToken();
            		// Stays null when "wall" is missing or its parse yields nothing; the method
            		// then returns null.
            		wall = WuyaWallInfo.parse(jp);
            	} else if ("joined".equals(fieldName)) {
            		// Advances onto the value; a null value is skipped and any non-boolean makes
            		// getBooleanValue throw.
            		if (jp.nextToken() != JsonToken.VALUE_NULL) {
            			isJoined = jp.getBooleanValue();
            		}
            	} else{
            		jp.skipChildren();
            	}
            }
        }
        
        // The flag is applied after the loop, so it does not matter whether "joined" comes before
        // or after "wall".
        if (wall != null) {
        	wall.setJoined(isJoined);
        }
        return wall;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Stores the id under the "wall" parameter and starts the request at once; calling load
     * without it sends no wall id.
     */
    public void setWallId(String walldId){
        this.getParams().put("wall", walldId);
        super.load();
    }

    @Override
    protected String getPath() {
        return "act/wall/single";
    }
}
