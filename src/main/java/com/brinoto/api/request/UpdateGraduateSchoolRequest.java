/*
 * Reuses UpdateSchoolRequest with its own path. updateGraduateSchool fills the year and school
 * params and starts the load in one call.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

/**
 * Sets the user's undergraduate school and year; the answer's data.user is the updated user.
 */
public class UpdateGraduateSchoolRequest extends UpdateSchoolRequest {

    public UpdateGraduateSchoolRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    public String getPath() {
        return "user/info/update/undergraduate";
    }

    public void updateGraduateSchool(String schoolId, int year) {
        RequestParams params = getParams();
        // The year is boxed to Integer for the params map; for example, 2015 goes out as 2015.
        params.put("year", Integer.valueOf(year));
        params.put("school", schoolId);
        // Runs only after both params are set, so the request carries both.
        load();
    }
}
