/*
 * Handles the server reply to a fav or unfav request sent by toggleFav, which has already flipped
 * the post's fav state locally. On success the fav count is reset from the returned user list and
 * the post is redrawn. On failure onResponse undoes the local flip and then picks how to report
 * the error.
 */
package com.brinoto.widget.photoview;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Utils;

class FavCallback extends AbstractStreamingApiCallbacks<BaseResponse<UserInfo>> {
    FavCallback(GestureMultipleUserPhotoListFragment fragment, PostInfo post) {
        super();
        this.fragment = fragment;
        this.info = post;
    }

    final GestureMultipleUserPhotoListFragment fragment;
    final PostInfo info;

    @Override
    protected void onSuccessResult(BaseResponse<UserInfo> result) {
        // An empty item list means nobody has faved the post, so the count becomes 0.
        if (CollectionUtils.isEmpty(result.getItems())) {
            info.setFavCount(0);
        } else {
            info.setFavCount(result.getItems().size());
        }

        this.fragment.bindInfo(info);
    }

    // Rolls back the optimistic fav toggle, then reports the failure.
    @Override
    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response) {
        // Inverts exactly what toggleFav did, e.g. a post now shown as faved with count 5 goes
        // back to unfaved with count 4.
        final boolean faved = info.isFaved();
        info.setFavCount(info.getFavCount() + (faved ? -1 : 1));
        info.setFaved(!faved);
        this.fragment.bindInfo(info);

        // A deleted post is checked first and removes the page; the other codes choose the auth
        // dialog, the dead-link toast or the generic error message.
        if (Utils.handlePostDeleted(info, response.getMetaCode())) {
            this.fragment.removeCurrentPost();
        } else if (response.getMetaCode() == 40039) {
            this.fragment.showAuthDialog();
        } else if (response.getMetaCode() == ApiResponseCode.LINKED_POST_DEAD) {
            this.fragment.showError(info, 0);
        } else {
            ResponseMessage.showResponseError(this.fragment.getActivity(), response);
        }
    }

}
