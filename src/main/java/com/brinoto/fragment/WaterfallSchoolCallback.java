/*
 * Fills WaterfallHolderFragment's school adapter from paged responses, storing the paging state on
 * every success. On the first page it clears the adapter, then adds recommended schools as
 * category 0 and location-based ones as category 1. On every page it appends the main items as
 * category 2. Schools already in the adapter are skipped, and onLoadEnd always completes the
 * pull-to-refresh.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.MoreSchoolResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;

class WaterfallSchoolCallback extends AbstractApiCallbacks<MoreSchoolResponse> {
    final WaterfallHolderFragment fragment;
    /**
     * Set true before loading the first page. The first success clears the adapter and resets the
     * flag, so later pages append.
     */
    private boolean firstPage;

    WaterfallSchoolCallback(WaterfallHolderFragment fragment) {
        this.fragment = fragment;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        this.fragment.refreshListView.onRefreshComplete();
    }

    @Override
    protected void onResponse(ApiResponse<MoreSchoolResponse> response) {
        super.onResponse(response);
    }

    @Override
    protected void onSuccessResult(MoreSchoolResponse moreSchoolResponse) {
        // A null response leaves firstPage set, so the next success still clears.
        if (moreSchoolResponse != null) {
            int schoolListSize;
            int i;
            this.fragment.pagingState = moreSchoolResponse.getPagingState();
            if (this.firstPage) {
                this.fragment.getAllSchoolAdapter().clear();
                this.firstPage = false;
                if (!CollectionUtils.isEmpty(moreSchoolResponse.getRecommend())) {
                    schoolListSize = moreSchoolResponse.getRecommend().size();
                    for (i = 0; i < schoolListSize; i++) {
                        // Duplicates are found by SchoolInfo equality. A school in both the
                        // recommend and location lists is added once with category 0, and the
                        // second copy is neither added nor recategorised.
                        if (!this.fragment.getAllSchoolAdapter().getList().contains(moreSchoolResponse.getRecommend().get(i))) {
                            moreSchoolResponse.getRecommend().get(i).setCategory(0);
                            this.fragment.getAllSchoolAdapter().add(moreSchoolResponse.getRecommend().get(i));
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(moreSchoolResponse.getLocation())) {
                    schoolListSize = moreSchoolResponse.getLocation().size();
                    for (i = 0; i < schoolListSize; i++) {
                        if (!this.fragment.getAllSchoolAdapter().getList().contains(moreSchoolResponse.getLocation().get(i))) {
                            moreSchoolResponse.getLocation().get(i).setCategory(1);
                            this.fragment.getAllSchoolAdapter().add(moreSchoolResponse.getLocation().get(i));
                        }
                    }
                }
            }
            if (!CollectionUtils.isEmpty(moreSchoolResponse.getItems())) {
                schoolListSize = moreSchoolResponse.getItems().size();
                // Items go after any earlier pages; a school already shown by a previous page or
                // group is skipped.
                for (int j = 0; j < schoolListSize; j++) {
                    if (!this.fragment.getAllSchoolAdapter().getList().contains(moreSchoolResponse.getItems().get(j))) {
                        moreSchoolResponse.getItems().get(j).setCategory(2);
                        this.fragment.getAllSchoolAdapter().add(moreSchoolResponse.getItems().get(j));
                    }
                }
            }
            // One notify after all additions redraws the list, even when nothing new was added.
            this.fragment.getAllSchoolAdapter().notifyDataSetChanged();
        }
    }
}
