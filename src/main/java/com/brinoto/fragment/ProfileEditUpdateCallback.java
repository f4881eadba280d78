/*
 * Handles the reply to a profile update from ProfileEditFragment, tagged with a source string for
 * logging. On success it stores the returned user, sets a per-user preference false when the
 * returned senior school id matches the fragment's seniorSchoolId, finishes the fragment and logs
 * success. An error response logs the failure with the response and shows the message. onLoadEnd
 * dismisses the loading dialog only while the fragment is added.
 */
package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

class ProfileEditUpdateCallback extends AbstractApiCallbacks<UserInfo> {
    final ProfileEditFragment fragment;
    /**
     * Text placed after ProfileEditFragment in both log lines, to tell apart which edit sent the
     * update.
     */
    private String source;

    public ProfileEditUpdateCallback(ProfileEditFragment fragment, String source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    protected void onSuccessResult(UserInfo result) {
        // A null result leaves the current user unchanged but still finishes and logs success.
        if (result != null) {
            AuthHelper.getInstance().setCurrentUser(result);
        }
        // TextUtils.equals treats two nulls as equal, so a null seniorSchoolId matches a returned
        // school whose id is also null.
        if (result != null && result.getSeniorSchool() != null && TextUtils.equals(this.fragment.seniorSchoolId, result.getSeniorSchool().getId())) {
            Preferences.get(AppContext.getContext()).setBoolean("findSchoolmate_showClasses" + AuthHelper.getInstance(), false);
        }
        this.fragment.finishWithResult();
        StatisticsManager.getIntance().addLog("ProfileEditFragment" + this.source + " update success,UpdateUserInfoCallback");
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        StatisticsManager.getIntance().addLogWithResponse("ProfileEditFragment" + this.source + " update fail,UpdateUserInfoCallback", response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Skips dismissal when the fragment is no longer added to its activity.
        if (!this.fragment.isAdded()) {
            return;
        }
        LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "ProfileEditFragment");
    }
}
