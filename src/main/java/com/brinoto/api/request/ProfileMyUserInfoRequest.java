/*
 * Fetches "user/info/profile" with GET, adding the last known location to the params before
 * loading, and reads the reply into a UserConfigInfo.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.location.LocationService;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.UserConfigInfo;

public class ProfileMyUserInfoRequest extends AbstractStreamingRequest<UserConfigInfo> {
    public ProfileMyUserInfoRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserConfigInfo> abstractApiCallbacks) {
        super(context, loaderManager, R.id.i_api_request_profile_myuser_info, abstractApiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "user/info/profile";
    }

    @Override
    public void load() {
        // When no location is known, load goes ahead without adding a "location" parameter.
        LocationInfo locationInfo = LocationService.getInstance().getLastLocation();
        if (locationInfo != null) {
            // Latitude and longitude are joined by a comma in Double.toString form, so 31.2 and
            // 121.5 give "31.2,121.5".
            getParams().put("location",String.format("%s,%s", new Object[]{Double.valueOf(locationInfo.getLatitude()),
                    Double.valueOf(locationInfo.getLongitude())}));
        }
        super.load();
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<UserConfigInfo> response) throws IOException {
        parseUserConfig(jp, response);
    }

    private void parseUserConfig(JsonParser jp, StreamingApiResponse<UserConfigInfo> response) throws IOException {
        // A null value leaves the success object unset; otherwise the parser steps one token
        // forward and UserConfigInfo.fromParser reads from there.
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            jp.nextToken();
            response.setSuccessObject(UserConfigInfo.fromParser(jp));
        }
    }
}
