package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;

import java.io.File;

/**
 * Recommended users from the same hometown ("findFriends"), kept on disk like the senior-schoolmate list.
 */
public class FellowRecommendRequest extends SeniorSchoolMateRecommendRequest {

    public FellowRecommendRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public File getCacheFile() {
        return new File(AppContext.getContext().getCacheDir(), "jiemo_add_friend_fellow.json");
    }

    /** Plain scheme, like the other "friend/find" lists; only the senior-schoolmate list is pinned https. */
    @Override
    protected String buildUrl() {
        return ApiUrlHelper.buildUrlWithScheme(getPath(), needSign());
    }

    @Override
    protected String getPath() {
        return "friend/find/hometown";
    }
}
