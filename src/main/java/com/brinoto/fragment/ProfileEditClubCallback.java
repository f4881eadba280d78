/*
 * Handles the reply to a club change from ProfileEditFragment. On success it copies the returned
 * club and the fragment's clubPosition into the cached current user, then finishes the fragment
 * with a result. An error response shows its message. onLoadEnd dismisses the loading dialog
 * tagged ProfileEditFragment.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

class ProfileEditClubCallback extends AbstractApiCallbacks<UserInfo> {
    final ProfileEditFragment fragment;

    ProfileEditClubCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(UserInfo result) {
        UserInfo info = AuthHelper.getInstance().getCurrentUser();
        // With no cached user the cache is left alone, but the fragment still finishes.
        if (info != null) {
            info.setClub(result.getClub());
            // The position comes from the fragment, not from the server reply.
            info.setClubPosition(this.fragment.clubPosition);
            AuthHelper.getInstance().setCurrentUser(info);
        }
        this.fragment.finishWithResult();
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Dismissal is skipped once the fragment is no longer added, since its child fragment
        // manager belongs to an attached fragment.
        if (!this.fragment.isAdded()) {
            return;
        }
        LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "ProfileEditFragment");
    }
}
