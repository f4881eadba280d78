package com.brinoto.fragment;

import android.content.Context;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UpdateStarStatusInfo;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for the status request. A loading dialog covers the request, and a successful result
 * is stored and then rendered.
 */
class AvatarResultFragment$3 extends AbstractApiCallbacks<UpdateStarStatusInfo> {
    final AvatarResultFragment fragment;

    AvatarResultFragment$3(AvatarResultFragment paramAvatarResultFragment) {
        this.fragment = paramAvatarResultFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.fragment.showLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.fragment.hideLoading();
    }

    @Override
    protected void onError(ApiResponse<UpdateStarStatusInfo> paramApiResponse) {
        super.onError(paramApiResponse);
        ResponseMessage.show((Context) this.fragment.getActivity(), paramApiResponse);
        // The error path hides the loading dialog itself, as well as onFinish doing so.
        this.fragment.hideLoading();
    }

    @Override
    protected void onSuccess(UpdateStarStatusInfo paramUpdateStarStatusInfo) {
        // Stored before rendering. showStatus accepts null and then changes nothing.
        this.fragment.starStatus = paramUpdateStarStatusInfo;
        this.fragment.showStatus(this.fragment.starStatus);
    }
}
