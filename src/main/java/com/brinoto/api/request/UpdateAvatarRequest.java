package com.brinoto.api.request;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.ImageInfo;

/**
 * Sets the user's avatar, either by uploading a picture (uploadImage) or from an image already on
 * the server (perform with its id); data.image is the avatar.
 */
public class UpdateAvatarRequest extends RegisterUploadImageRequest {
    private String imageId;

    public UpdateAvatarRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<ImageInfo> callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    protected String getUploadPath() {
        return "user/info/update/avatar";
    }

    public void uploadImage(Uri uri) {
        this.imageId = null;
        startUpload(uri);
    }

    public void perform(String imageId) {
        this.imageId = imageId;
        load();
    }

    @Override
    public void preProcess() throws PreProcessException {
        if (imageId != null) {
            getParams().put("image", imageId);
        } else {
            super.preProcess();
        }
    }
}
