package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.RegisterUploadImageRequest;

/**
 * Upload request bound to the fragment's activity and loader manager. perform takes the selected
 * image uri.
 */
class AvatarResultFragment$5$2$2 extends RegisterUploadImageRequest {
    final AvatarResultFragment$5$2 clickListener;

    AvatarResultFragment$5$2$2(AvatarResultFragment$5$2 p1, Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks) {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.clickListener = p1;
    }
}
