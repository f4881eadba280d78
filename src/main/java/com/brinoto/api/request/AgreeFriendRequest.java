/*
 * Posts acceptance of a friend request from one user to friend/success and returns the reply's
 * root meta. loadForUser puts the id under "user" in the shared params and loads under the
 * api_agree_friend loader id.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class AgreeFriendRequest extends AbstractRequest<Meta> {
    @Override
    public Meta parse(ApiResponse<Meta> response) {
        return parseMeta(response);
    }

    public AgreeFriendRequest(final Context context, final LoaderManager loaderManager,
                              final AbstractApiCallbacks<Meta> callbacks) {
        super(context, loaderManager, R.id.api_agree_friend, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "friend/success";
    }

    /**
     * Reads only the top-level "meta" value of the reply.
     */
    public Meta parseMeta(ApiResponse<Meta> response) {
        return response.readRootValue("meta", Meta.class);
    }

    public void loadForUser(String userId) {
        getParams().put("user", userId);
        super.load();
    }
}
