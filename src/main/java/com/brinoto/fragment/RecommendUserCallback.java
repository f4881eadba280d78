/*
 * Streams pages of chat requests into RecommendUserListFragment's adapter. The loading flag, set
 * from outside, marks a reload: the next success clears the old requests first and resets the
 * flag. Each success appends the new items, stores the paging state and calls finishLoading.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;

class RecommendUserCallback extends AbstractStreamingApiCallbacks<ChatInfoResponse> {
    final RecommendUserListFragment fragment;
    private boolean loading;

    RecommendUserCallback(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean getLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // When the fragment is inactive and holds more than 3 requests, the count is saved at load
        // start. With 5 requests, requestCount becomes 5; with 3 or fewer it is left unchanged.
        if (!this.fragment.active && this.fragment.getAdapter().getRequestCount() > 3) {
            this.fragment.requestCount = this.fragment.getAdapter().getRequestCount();
        }
    }

    @Override
    protected void onSuccessResult(ChatInfoResponse result) {
        boolean isLoading = getLoading();
        if (isLoading) {
            this.fragment.getAdapter().clearRequests();
            setLoading(false);
        }
        if (result != null) {
            this.fragment.getAdapter().addRequests(result.getItems());
            this.fragment.getAdapter().notifyDataSetChanged();
            this.fragment.setmRequestPagingState(result.getPagingState());
        } else if (isLoading) {
            this.fragment.getAdapter().notifyDataSetChanged();
        }
        this.fragment.finishLoading();
    }
}
