/*
 * Sends profile changes as a POST to user/info/updateInfo and returns the reply's data.user as a
 * UserInfo. Each update method puts one field into params and calls the overridden load. That load
 * adds the last known location as a "latitude,longitude" parameter when one exists, then lets the
 * base load send the request.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.location.LocationService;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.UserInfo;

public class UpdateUserInfoRequest extends AbstractRequest {
    @Override
    public Object parse(ApiResponse response) {
        return parseUserInfo(response);
    }

    public UpdateUserInfoRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks)
    {
        super(context, loaderManager, R.id.loader_update_user_info, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "user/info/updateInfo";
    }

    public UserInfo parseUserInfo(ApiResponse<UserInfo> response)
    {
        return response.readNestedValue("data", "user", UserInfo.class);
    }

    public void updateBirth(long birth)
    {
        // The long is sent as its decimal string; for example, 123 becomes "123".
        getParams().put("birth", "" + birth);
        load();
    }

    public void updateSignature(String signature)
    {
        getParams().put("signature", signature);
        load();
    }

    public void updateName(String name)
    {
        getParams().put("name", name);
        load();
    }

    public void updateHometown(String hometownCode)
    {
        getParams().put("hometown", hometownCode);
        load();
    }
    @Override
    public void load() {
        // Runs for every update method, because each one calls this load rather than super.load.
        LocationInfo locationInfo = LocationService.getInstance().getLastLocation();
        // With a last location of, say, latitude 31.2 and longitude 121.5, the value "31.2,121.5"
        // is added as location; with no location, the parameter is left out.
        if (locationInfo != null)
            this.getParams().put("location", String.format("%s,%s", locationInfo.getLatitude(), locationInfo.getLongitude()));
        super.load();
    }
}
