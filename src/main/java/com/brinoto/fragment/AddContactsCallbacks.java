/*
 * Drives the add-contacts API call for AddContactsFragment. When loading starts and ends, it posts
 * ShowLoadingRunnable and HideLoadingRunnable on the fragment's handler, and both work on the
 * dialog tagged AddContactsFragment.TAG. A result with a non-empty id opens JiemoUserFragment with
 * that id passed as "user_id". Cancelling from the loading dialog reaches the request only after
 * setRequest has been called.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AddContactsRequest;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class AddContactsCallbacks extends AbstractApiCallbacks<UserInfo> {
    /**
     * Read by CancelRequestRunnable through ShowLoadingRunnable and LoadingBackCallback; while it
     * stays null, backing out of the dialog cancels nothing.
     */
    AddContactsRequest request;

    final AddContactsFragment fragment;

    AddContactsCallbacks(
            AddContactsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void setRequest(AddContactsRequest request) {
        this.request = request;
    }

    @Override
    public void onLoadStart() {
        this.fragment.handler.post(new ShowLoadingRunnable(this));
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        this.fragment.handler.post(new HideLoadingRunnable(this));
        super.onLoadEnd();
    }

    @Override
    protected void onSuccessResult(UserInfo userInfo) {
        // A null result, and a result whose id is null or empty, both end with the toast and open
        // no screen.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            Toaster.show(fragment.getActivity(), R.string.msg_no_contacts);
            return;
        }
        Bundle theBundle = new Bundle();
        theBundle.putString("user_id", userInfo.getId());
        FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(),
                JiemoUserFragment.class, theBundle, null);
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }
}
