package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.UserInfo;

/**
 * Ends the relation with a user ("friend/delete"); the answer's data.user is the updated user.
 */
public class UnFollowRequest extends FollowRequest {

    public UnFollowRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    protected String getPath() {
        return "friend/delete";
    }

    public void unfollowUser(String userId) {
        setUserId(userId);
    }
}
