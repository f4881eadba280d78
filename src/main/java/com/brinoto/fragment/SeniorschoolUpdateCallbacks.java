/*
 * Finishes a senior-school edit. A success stores the returned user as the current user, and both
 * outcomes are logged to statistics with the caller's tag, a failure also showing the error. When
 * the request ends, success or not, the loading dialog is dismissed and the activity is finished
 * if the fragment is still added.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

class SeniorschoolUpdateCallbacks extends AbstractApiCallbacks<UserInfo> {
    final FindSchoolmateEditSeniorschool fragment;
    private String tag;

    public SeniorschoolUpdateCallbacks(FindSchoolmateEditSeniorschool fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    protected void onSuccessResult(UserInfo userInfo) {
        if (userInfo != null) {
            AuthHelper.getInstance().setCurrentUser(userInfo);
        }
        StatisticsManager.getIntance().addLog("FindSchoolmateEditSeniorschoolFragment" + this.tag + " update success,UpdateUserInfoCallback");
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        StatisticsManager.getIntance().addLogWithResponse("FindSchoolmateEditSeniorschoolFragment" + this.tag + " update fail,UpdateUserInfoCallback", response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // A detached fragment has no activity or child manager to use, so nothing more is done.
        if (!this.fragment.isAdded()) {
            return;
        }
        LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "FindSchoolmateEditSeniorschoolFragment");
        this.fragment.getActivity().finish();
    }

}
