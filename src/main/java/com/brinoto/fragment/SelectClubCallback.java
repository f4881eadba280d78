/*
 * Loads pages of clubs for SelectClubFragment and keeps its loading, paging and adapter state in
 * step. onLoadStart marks the fragment as loading. onSuccessResult stores paging, clears on a
 * flagged refresh, appends items, then updates has-more, the empty view and load-more. An error
 * response redraws the list before the base handler runs. onLoadEnd clears loading and completes
 * the refresh, and debug logs print the paging state.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ClubInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

class SelectClubCallback extends AbstractStreamingApiCallbacks<BaseResponse<ClubInfo>> {
    final SelectClubFragment fragment;
    /**
     * Set true before a refresh so the next success replaces the list instead of appending; it is
     * reset once used.
     */
    protected boolean refreshing;

    SelectClubCallback(SelectClubFragment fragment) {
        this.fragment = fragment;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<ClubInfo>> response) {
        if (Log.debugEnabled) {
            Log.debug("SearchFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
        }
        // Redraws the current rows before the base class handles the failure.
        this.fragment.getClubListAdapter().notifyDataSetChanged();
        super.onResponse(response);
    }

    @Override
    public void onLoadEnd() {
        if (Log.debugEnabled) {
            Log.debug("SearchFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
        }
        this.fragment.setLoading(false);
        // Runs whether the load succeeded or failed.
        this.fragment.completeRefresh();
    }

    @Override
    public void onLoadStart() {
        if (Log.debugEnabled) {
            Log.debug("SearchFragment", "onRequestStart(), getPagingState()=" + this.fragment.getPagingState());
        }
        this.fragment.setLoading(true);
    }

    @Override
    protected void onSuccessResult(BaseResponse<ClubInfo> result) {
        // A null result leaves the paging state, the list and the refreshing flag unchanged.
        if (result != null) {
            this.fragment.setPagingState(result.getPagingState());
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onSuccess(), getPagingState()=" + this.fragment.getPagingState() + ", feedsResponse.getItems()=" + result.getItems() + ", mPagingState.isHasNext()=" + this.fragment.getPagingState().isHasNext());
            }
            if (this.refreshing) {
                this.fragment.getClubListAdapter().clear();
                this.refreshing = Boolean.FALSE;
            }
            if (!CollectionUtils.isEmpty(result.getItems())) {
                this.fragment.getClubListAdapter().addAll(result.getItems());
                this.fragment.getClubListAdapter().notifyDataSetChanged();
                this.fragment.setHasMore(this.fragment.getPagingState().isHasNext());
            } else {
                // An empty page clears the whole list even when appending, and leaves has-more as
                // it was.
                this.fragment.getClubListAdapter().clear();
                this.fragment.getClubListAdapter().notifyDataSetChanged();
            }
            this.fragment.updateEmptyView();
            // Load-more follows the fragment's own isRefreshing, not this callback's flag, which
            // was just reset.
            this.fragment.setShowLoadMore(this.fragment.isRefreshing());
        }
    }
}
