package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.UpdateAvatarRequest;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;

/**
 * First step: after the image upload succeeds, chains the avatar update using the returned image
 * id.
 */
class AvatarResultFragment$5$2$1 extends AbstractApiCallbacks<ImageInfo> {
    final AvatarResultFragment$5$2 clickListener;

    AvatarResultFragment$5$2$1(AvatarResultFragment$5$2 p1) {
        this.clickListener = p1;
    }

    @Override
    protected void onError(ApiResponse<ImageInfo> paramApiResponse) {
        super.onError(paramApiResponse);
        // Only errors dismiss the dialog here. On success it stays up through the update request
        // until that request's onFinish.
        LoadingDialogFragment.dismiss(this.clickListener.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        Toaster.show(this.clickListener.actionBar.fragment.getActivity(), 2131166258);
    }

    @Override
    protected void onSuccess(ImageInfo paramImageInfo) {
        // A null result stops the chain, so no avatar update is sent.
        if (paramImageInfo == null) {
            return;
        }
        new UpdateAvatarRequest(this.clickListener.actionBar.fragment.getActivity(), this.clickListener.actionBar.fragment.getLoaderManager(), new AvatarResultFragment$5$2$1$1(this)).perform(paramImageInfo.getId());
    }
}
