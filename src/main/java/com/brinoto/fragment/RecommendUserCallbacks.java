/*
 * Fills the recommended-users list from a response. A caller sets needsReset so that the next
 * success clears the adapter first. The pending new-should-know count from Variables is passed to
 * the adapter and then zeroed. New users are added only while the fragment holds five or fewer
 * items, after removing those whose user id is already listed; then the paging state is saved and
 * the fragment finishes loading.
 */
package com.brinoto.fragment;

import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;

class RecommendUserCallbacks extends AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> {
    final CheckRecommendUserListFragment fragment;
    private boolean needsReset;

    RecommendUserCallbacks(CheckRecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean getNeedsReset() {
        return this.needsReset;
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void onLoadEnd() {
        super.onLoadEnd();
        // The loading dialog is dismissed whenever the request ends.
        this.fragment.dismissLoadingDialog();
    }

    protected void onSuccessResult(BaseResponse<RecommendUserInfo> response) {
        boolean reset = getNeedsReset();
        if (reset) {
            this.fragment.getAdapter().clearItems();
            setNeedsReset(false);
        }
        if (Variables.getNewShouldKnowCount() > 0)
            this.fragment.getAdapter().setNewShouldKnow(Variables.getNewShouldKnowCount());
        // Zeroed on every success, so each count reaches the adapter once.
        Variables.setNewShouldKnowCount(0);
        if (response != null) {
            // With more than 5 items the page is not added, though its paging state is still saved
            // below.
            if (this.fragment.items.size() <= 5) {
                this.fragment.pendingItems = response.getItems();
                if (!CollectionUtils.isEmpty(this.fragment.items))
                    for (int i = 0; i < this.fragment.items.size(); i++) {
                        String userId = this.fragment.items.get(i).getUser().getId();
                        // Drop users that are already in the list
                        for (int j = 0; j < this.fragment.pendingItems.size(); j++) {
                            if (userId.equals(this.fragment.pendingItems.get(j).getUser().getId())) {
                                this.fragment.pendingItems.remove(j);
                            }
                        }
                    }
                this.fragment.getAdapter().setNotFindImage(this.fragment.title);
                this.fragment.getAdapter().addRecommendUsers(this.fragment.pendingItems);
            }
            this.fragment.getAdapter().notifyDataSetChanged();
        } else if (reset)
            this.fragment.getAdapter().notifyDataSetChanged();
        this.fragment.updateEmptyImage();
        if (response != null)
            this.fragment.setmRequestPagingState(response.getPagingState());
        this.fragment.finishLoading();
    }
}
