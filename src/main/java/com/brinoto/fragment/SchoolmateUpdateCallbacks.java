/*
 * Handles the club update on the edit-school screen, one of three updates that screen tracks with
 * classPending, clubPending and majorPending. A success copies club and club position onto the
 * stored current user, sets that user's findSchoolmate_showClub preference, and clears
 * clubPending. Once none of the three flags is set and the fragment is still added, it dismisses
 * the loading dialog, opens the recommended-user list with argument_from_title 1, and finishes the
 * current activity.
 */
package com.brinoto.fragment;

import android.os.Bundle;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;

class SchoolmateUpdateCallbacks extends AbstractApiCallbacks<UserInfo> {
    final FindSchoolmateEditSchool fragment;

    SchoolmateUpdateCallbacks(FindSchoolmateEditSchool fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    protected void onSuccessResult(UserInfo userInfo) {
        UserInfo user = AuthHelper.getInstance().getCurrentUser();
        // Only the club fields are merged. With no current user nothing is stored, but the pending
        // flag is still cleared.
        if (user != null) {
            user.setClub(userInfo.getClub());
            user.setClubPosition(userInfo.getClubPosition());
            AuthHelper.getInstance().setCurrentUser(user);
            Preferences.get(AppContext.getContext()).setBoolean("findSchoolmate_showClub" +
                    AuthHelper.getInstance().getCurrentUser().getId(), true);
        }
        Log.info("LOL", "++++++++++++club111");
        this.fragment.clubPending = false;
        Log.info("LOL", "++++++++++++club" + this.fragment.classPending + this.fragment.clubPending + this.fragment.majorPending);
        // isAdded keeps getActivity and the child fragment manager from being used after the
        // fragment is detached.
        if (this.fragment.isAdded() && !this.fragment.classPending && !this.fragment.clubPending && !this.fragment.majorPending) {
            LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "FindSchoolmateEditSchool");
            Bundle bundle = new Bundle();
            bundle.putInt("argument_from_title", 1);
            CheckRecommendUserListFragment listFragment = new CheckRecommendUserListFragment();
            FragmentUtils.startFragmentActivity(this.fragment.getActivity(), listFragment, bundle);
            this.fragment.getActivity().finish();
        }
    }

    @Override
    protected void onResponse(ApiResponse<UserInfo> response) {
        // A failure only shows the response error; clubPending stays set, so this update never
        // triggers the hand-off.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
    }
}
