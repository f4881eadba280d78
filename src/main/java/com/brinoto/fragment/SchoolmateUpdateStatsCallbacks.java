/*
 * Handles the class update on the edit-school screen and logs its outcome to statistics under the
 * caller's tag. A success replaces the stored current user with the returned one when it is
 * present and clears classPending. Once no update flag is set and the fragment is added, it
 * dismisses the loading dialog, opens the recommended-user list and finishes the activity, the
 * same hand-off the club callbacks make. A failure logs the response with the tag and shows the
 * error.
 */
package com.brinoto.fragment;

import android.os.Bundle;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;

class SchoolmateUpdateStatsCallbacks extends AbstractApiCallbacks<UserInfo> {
    final FindSchoolmateEditSchool fragment;
    /**
     * Appended after the screen name in each statistics message, so log entries from different
     * updates can be told apart.
     */
    private String tag;

    public SchoolmateUpdateStatsCallbacks(FindSchoolmateEditSchool fragment,String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    protected void onSuccessResult(UserInfo userInfo) {
        if (userInfo != null) {
            // The whole returned user replaces the stored one here, unlike the club callbacks,
            // which merge single fields.
            AuthHelper.getInstance().setCurrentUser(userInfo);
        }
        Log.info("LOL", "++++++++++++class111");
        this.fragment.classPending = false;
        Log.info("LOL", "++++++++++++class" + this.fragment.classPending + this.fragment.clubPending + this.fragment.majorPending);
        if (this.fragment.isAdded() && !this.fragment.classPending && !this.fragment.clubPending && !this.fragment.majorPending) {
            LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "FindSchoolmateEditSchool");
            Bundle bundle = new Bundle();
            bundle.putInt("argument_from_title", 1);
            CheckRecommendUserListFragment listFragment = new CheckRecommendUserListFragment();
            FragmentUtils.startFragmentActivity(this.fragment.getActivity(), listFragment, bundle);
            this.fragment.getActivity().finish();
        }
        // Logged after the hand-off check, so it is written whether or not other updates are still
        // pending.
        StatisticsManager.getIntance().addLog("FindSchoolmateEditSchool" + this.tag + " update success,UpdateUserInfoCallback");
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        StatisticsManager.getIntance().addLogWithResponse("FindSchoolmateEditSchool" + this.tag + " update fail,UpdateUserInfoCallback", response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
    }
}
