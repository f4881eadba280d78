/*
 * Asks the act/wall/hasNew path, via GET, whether new wall content exists for a given university,
 * and returns the Boolean found at data.hasNew. loadHasNew sets the "university" parameter before
 * starting the load; parse delegates to parseHasNew.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class DiscoverHasNewRequest extends AbstractRequest {
    public DiscoverHasNewRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Boolean> apiCallback) {
        super(context, loaderManager, R.id.discover_has_new, apiCallback);
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseHasNew(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "act/wall/hasNew";
    }

    public Boolean parseHasNew(ApiResponse<Boolean> apiResponse) {
        // The flag sits one level down, under "data", not at the root.
        return apiResponse.readNestedValue("data", "hasNew", Boolean.class);
    }

    public void loadHasNew(String university) {
        getParams().put("university", university);
        super.load();
    }
}
