/*
 * Requests unread "find schoolmate" info with a GET, adding the device's last known location as a
 * "latitude,longitude" parameter when one exists. Each streamed item is parsed by
 * FindSchoolmateInfo.parse into the success object.
 */
package com.brinoto.api.request;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.location.LocationService;
import com.brinoto.model.FindSchoolmateInfo;
import com.brinoto.model.LocationInfo;

public class FindSchoolmateRequest extends AbstractStreamingRequest<FindSchoolmateInfo>{
    
    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<FindSchoolmateInfo> response) throws IOException {
        parseBody(jp, response);
    }
    
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
    
    @Override
    protected String getPath() {
        return "friend/find/unreadInfo";
    }
    
    @Override
    public void load()
    {
    	// With no known location the parameter is not set and the request still goes out.
    	LocationInfo location = LocationService.getInstance().getLastLocation();
    	if (location != null) {
	    	// Joins the two values' string forms with a comma, for example 31.2 and 121.5 become
	    	// "31.2,121.5".
	    	String locationValue = String.format("%s,%s", location.getLatitude(), location.getLongitude());
	    	this.getParams().put("location", locationValue);
    	}
        super.load();
    }
    
    private void parseBody(JsonParser jp, StreamingApiResponse<FindSchoolmateInfo> response)
            throws IOException
    {
    	if(jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            return;
        }
        // Moves one token ahead before handing the parser to FindSchoolmateInfo.parse; each item
        // replaces the success object.
        jp.nextToken();
        response.setSuccessObject(FindSchoolmateInfo.parse(jp));
    }

    /**
     * Passes null context, loader manager and callbacks and id 0; only subclasses or same-package
     * code can create this request.
     */
    protected FindSchoolmateRequest() {
        super(null, null, 0, null);
    }

}
