package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.UpdateStarStatusRequest;

/**
 * Status request run through this fragment's loader manager. Only the endpoint path is set here.
 */
class AvatarResultFragment$4 extends UpdateStarStatusRequest {
    final AvatarResultFragment fragment;

    AvatarResultFragment$4(AvatarResultFragment paramAvatarResultFragment, Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks) {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramAvatarResultFragment;
    }

    @Override
    protected String getPath() {
        // Endpoint path for the star status query.
        return "v2/user/info/updateStar/status";
    }
}
