/*
 * Handles the hometown update result. On success the returned user replaces the fragment's copy
 * and the current signed-in user, then the activity closes. Each response is also passed to the
 * shared error display.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;

class HomeSaveCallbacks extends AbstractApiCallbacks<UserInfo>{

    final HomeSaveClickListener clickListener;
    HomeSaveCallbacks(HomeSaveClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccessResult(UserInfo userInfo) {
        // Both copies are updated before finish, so the new hometown is already current when the
        // screen closes.
        this.clickListener.actionBar.fragment.userInfo = userInfo;
        AuthHelper.getInstance().setCurrentUser(userInfo);
        this.clickListener.actionBar.fragment.getActivity().finish();
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(this.clickListener.actionBar.fragment.getActivity(), response);
    }
}
