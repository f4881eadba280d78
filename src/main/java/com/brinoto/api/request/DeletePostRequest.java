/*
 * Sends a POST to the post/delete path with the post id as the "post" parameter, and turns the
 * reply's root "data" value into a Meta for the callbacks. Callers use deletePost, which fills the
 * parameter and then starts the load; parse hands the response on to parseMeta.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class DeletePostRequest extends AbstractRequest {
    @Override
    public Object parse(ApiResponse apiResponse) {
        return parseMeta(apiResponse);
    }

    public DeletePostRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> apiCallbacks) {
        super(context, loaderManager, R.id.delete_post, apiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "post/delete";
    }

    public Meta parseMeta(ApiResponse<Meta> apiResponse) {
        // A null response yields null instead of a Meta.
        return apiResponse != null ? apiResponse.readRootValue("data", Meta.class) : null;
    }

    public void deletePost(String postId) {
        getParams().put("post", postId);
        super.load();
    }
}
