/*
 * Reports a comment with a numeric type: report puts the comment and type into the params and
 * loads a POST to "report/comment", and the reply's top-level "data" value comes back as a string.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;

public class ReportCommentRequest extends AbstractRequest {

    @Override
    protected String getPath() {
        return "report/comment";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public ReportCommentRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> apiCallbacks) {
        super(context, loaderManager, R.id.loader_report, apiCallbacks);
    }

    public String parseResult(ApiResponse<String> response) {
        // A null response yields null rather than throwing.
        return (response != null) ? response.readRootValue("data", String.class) : null;
    }

    public void report(String comment, int type) {
        RequestParams params = getParams();
        params.put("comment", comment);
        // The type is sent as text, so 3 becomes "3".
        params.put("type", String.valueOf(type));
        super.load();
    }
}
