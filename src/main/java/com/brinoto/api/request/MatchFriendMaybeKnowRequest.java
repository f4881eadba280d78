package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;

/**
 * People the user may know (params visitor, count), a page of data.findFriends like the other
 * "friend/find" lists.
 */
public class MatchFriendMaybeKnowRequest extends MatchFriendRecommendListNewRequest {

    public MatchFriendMaybeKnowRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    protected String getPath() {
        return "friend/find/maybeKnow";
    }
}
