package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;

/**
 * Second step: sets the uploaded image as the avatar. The screen closes only when this succeeds
 * with a non-null result.
 */
class AvatarResultFragment$5$2$1$1 extends AbstractApiCallbacks<ImageInfo> {
    final AvatarResultFragment$5$2$1 uploadCallbacks;

    AvatarResultFragment$5$2$1$1(AvatarResultFragment$5$2$1 p1) {
        this.uploadCallbacks = p1;
    }

    @Override
    public void onFinish() {
        // Dismisses through getFragmentManager, matching where the upload listener showed the
        // dialog. This is not the child manager that showLoading uses.
        LoadingDialogFragment.dismiss(this.uploadCallbacks.clickListener.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        super.onFinish();
    }

    @Override
    protected void onError(ApiResponse<ImageInfo> paramApiResponse) {
        // The screen stays open on failure so the user can retry. The failure is also logged.
        Toaster.show(this.uploadCallbacks.clickListener.actionBar.fragment.getActivity(), 2131166258);
        StatisticsManager.getIntance().logApiError("AvatarResultFragment", paramApiResponse, "  upload background faile");
    }

    @Override
    protected void onSuccess(ImageInfo paramImageInfo) {
        if (paramImageInfo == null) {
            return;
        }
        this.uploadCallbacks.clickListener.actionBar.fragment.getActivity().finish();
    }
}
