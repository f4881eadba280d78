/*
 * Reports a photo: report sends the photo argument and a numeric type in a POST to "report/post",
 * and the reply's top-level "data" value is returned as a string.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;

public class ReportPhotoRequest extends AbstractRequest {

    @Override
    protected String getPath() {
        return "report/post";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public ReportPhotoRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> apiCallbacks) {
        super(context, loaderManager, R.id.loader_report, apiCallbacks);
    }

    public String parseResult(ApiResponse<String> response) {
        // A null response gives null; otherwise the root "data" field is read as a String.
        return (response != null) ? response.readRootValue("data", String.class) : null;
    }

    public void report(String photo, int type) {
        RequestParams params = getParams();
        // The photo value goes under the "post" key, on the same path ReportPostRequest uses.
        params.put("post", photo);
        params.put("type", String.valueOf(type));
        super.load();
    }
}
