/*
 * Handles the matched-friend info response for MatchFriendListFragment. The first returned item,
 * if any, goes to updateUserInfo. A meta code of ERROR_40050 finishes the hosting activity and
 * removes the local match.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.utils.CollectionUtils;

class MatchFriendListInfoCallback extends AbstractStreamingApiCallbacks<BaseResponse<MatchedFriendInfo>> {
    final MatchFriendListFragment fragment;

    MatchFriendListInfoCallback(MatchFriendListFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(
            BaseResponse<MatchedFriendInfo> result) {
        if(result != null
                && !CollectionUtils.isEmpty(result.getItems())){
            fragment.updateUserInfo(result.getItems().get(0));
        }
    }

    @Override
    protected void onResponse(
            ApiResponse<BaseResponse<MatchedFriendInfo>> response) {
        super.onResponse(response);
        // Checked after the base onResponse has run; the activity is finished before
        // removeLocalMatch is called.
        if(response.getMetaCode() == ApiResponseCode.ERROR_40050){
            fragment.getActivity().finish();
            fragment.removeLocalMatch();
        }
    }
}
