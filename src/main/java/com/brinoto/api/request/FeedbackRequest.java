/*
 * Submits feedback text via POST to feedback/android and returns the Meta read from the reply's
 * root "meta" value. submitFeedback places the text in the "content" parameter and then starts the
 * load. The loader id passed to the base is 0 rather than a resource id.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class FeedbackRequest extends AbstractRequest {

    public FeedbackRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> apiCallback) {
        super(context, loaderManager, 0, apiCallback);
    }

    @Override
    public Object parse(ApiResponse apiResponse) {
        return parseMeta(apiResponse);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "feedback/android";
    }

    public Meta parseMeta(ApiResponse<Meta> apiResponse) {
        // Reads the root "meta" value, not "data".
        return apiResponse.readRootValue("meta", Meta.class);
    }

    public void submitFeedback(String content) {
        getParams().put("content", content);
        super.load();
    }

}
