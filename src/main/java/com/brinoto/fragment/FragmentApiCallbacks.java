/*
 * Adapts the four AbstractApiCallbacks hooks to four empty methods that subclasses override,
 * calling each one only while the fragment has an activity. Load start and end map to
 * onRequestStart and onRequestFinish, a success result to onSuccess, and onResponse to onFailure.
 */
package com.brinoto.fragment;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;

/**
 * User-info callbacks of a fragment, in start / finish / success / failure steps; nothing runs
 * once the fragment has left its activity.
 */
class FragmentApiCallbacks extends AbstractApiCallbacks<UserInfo> {
    final Fragment fragment;

    FragmentApiCallbacks(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No-op by default; subclasses override only the steps they need.
     */
    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

    protected void onSuccess(UserInfo result) {
    }

    protected void onFailure(ApiResponse<UserInfo> response) {
    }

    @Override
    public void onLoadStart() {
        // Checked at each callback because the fragment can leave its activity between start and
        // end.
        if (fragment.getActivity() != null) {
            onRequestStart();
        }
    }

    @Override
    public void onLoadEnd() {
        if (fragment.getActivity() != null) {
            onRequestFinish();
        }
    }

    @Override
    protected void onSuccessResult(UserInfo result) {
        if (fragment.getActivity() != null) {
            onSuccess(result);
        }
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        if (fragment.getActivity() != null) {
            onFailure(response);
        }
    }
}
