/*
 * Fills the recommended list of AddSeniorSchoolMateFragment's adapter from a response, then
 * redraws and updates the empty view. The refresh and readCache flags, set before a load, decide
 * whether a new recommend count is applied.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;

/**
 * Puts the recommended users above the maybe-know rows of an add-friend tab.
 */
class SeniorSchoolMateRecommendCallbacks extends AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> {
    final AddSeniorSchoolMateFragment fragment;
    /**
     * Whether this load is a refresh; together with readCache it decides applyNewRecommendCount.
     */
    private boolean refresh;
    private boolean readCache;

    SeniorSchoolMateRecommendCallbacks(AddSeniorSchoolMateFragment fragment) {
        this.fragment = fragment;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    @Override
    protected void onSuccessResult(BaseResponse<RecommendUserInfo> result) {
        if (fragment.getActivity() == null) {
            return;
        }
        // An empty or missing list leaves the recommended rows that were already there.
        if (result != null && !CollectionUtils.isEmpty(result.getItems())) {
            fragment.getAdapter().setRecommendList(result.getItems());
            // The new count is applied only for a refresh that came from the server, not for one
            // read from the cache.
            if (refresh && !readCache) {
                fragment.applyNewRecommendCount();
            }
        }
        // Runs even when the result is empty, so the empty view still reflects the adapter.
        fragment.getAdapter().notifyDataSetChanged();
        fragment.updateEmptyView();
    }
}
