/*
 * Sends a GET to school/checkLocation and reads the boolean at data.result from the parsed tree.
 * addSchoolLocationParams fills the params and then starts the load, so it is the only call a
 * caller needs to make.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.location.LocationService;
import com.brinoto.model.LocationInfo;
import com.brinoto.utils.ViewUtils;

/**
 * Asks whether the device is at the given school (data.result); without a known location only
 * the school goes out.
 */
public class CheckSchoolLocationRequest extends AbstractRequest {

    public CheckSchoolLocationRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Boolean> callbacks) {
        // The loader id comes from ViewUtils.generateId rather than from the caller.
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "school/checkLocation";
    }

    @Override
    public Object parse(ApiResponse response) {
        // The raw ApiResponse is handed unchecked to the typed parser.
        return parseResult(response);
    }

    public Boolean parseResult(ApiResponse<Boolean> response) {
        return response.readNestedValue("data", "result", Boolean.class);
    }

    public void addSchoolLocationParams(String schoolId) {
        getParams().put("school", schoolId);
        LocationInfo location = LocationService.getInstance().getLastLocation();
        if (location != null) {
            // %s prints each coordinate in its default string form; for example, latitude 31.2 and
            // longitude 121.5 give "31.2,121.5".
            getParams().put("location", String.format("%s,%s", location.getLatitude(), location.getLongitude()));
        }
        // Runs last, so the request is built with the school and any location already in the
        // params.
        load();
    }
}
