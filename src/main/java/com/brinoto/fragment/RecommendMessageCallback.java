/*
 * Takes a page of private messages for the recommend list's chat dialog and reverses their order.
 * Only while that dialog is showing, it replaces the adapter contents with them and scrolls to the
 * last row. Error responses go to the base handler first, then show a message against the
 * fragment's activity.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.PrivateMessageResponse;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ResponseMessage;

class RecommendMessageCallback extends AbstractApiCallbacks<PrivateMessageResponse> {
    final RecommendUserListFragment fragment;

    RecommendMessageCallback(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(PrivateMessageResponse feedsResponse) {
        if (!CollectionUtils.isEmpty(feedsResponse.getItems())) {
            int size = feedsResponse.getItems().size();
            // Reverse the items in place
            for (int i = 1; i < size; i++) {
                // Each pass moves element i to the front. [a, b, c] becomes [b, a, c] at i = 1,
                // then [c, b, a] at i = 2.
                feedsResponse.getItems().add(0, feedsResponse.getItems().remove(i));
            }
            // Results that arrive after the dialog has closed are dropped.
            if (this.fragment.dialog != null && this.fragment.dialog.isShowing()) {
                this.fragment.getMessageAdapter().clear();
                this.fragment.getMessageAdapter().addAll(0, feedsResponse.getItems());
                this.fragment.getMessageAdapter().notifyDataSetChanged();
                // count - 1 selects the last message; the list cannot be empty at this point.
                this.fragment.listView.setSelection(this.fragment.getMessageAdapter().getCount() - 1);
            }
        }
    }

    @Override
    protected void onResponse(ApiResponse<PrivateMessageResponse> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(this.fragment.getActivity(), response);
    }
}
