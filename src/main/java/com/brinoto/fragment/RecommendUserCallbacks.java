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

    public void setNeedsReset(boolean paramBoolean) {
        this.needsReset = paramBoolean;
    }

    public void onLoadEnd() {
        super.onLoadEnd();
        this.fragment.dismissLoadingDialog();
    }

    protected void onSuccess2(BaseResponse<RecommendUserInfo> paramBaseResponse) {
        boolean bool = getNeedsReset();
        if (bool) {
            this.fragment.getAdapter().clearItems();
            setNeedsReset(false);
        }
        if (Variables.getNewShouldKnowCount() > 0)
            this.fragment.getAdapter().setNewShouldKnow(Variables.getNewShouldKnowCount());
        Variables.setNewShouldKnowCount(0);
        if (paramBaseResponse != null) {
            if (this.fragment.items.size() <= 5) {
                this.fragment.pendingItems = paramBaseResponse.getItems();
                if (!CollectionUtils.isEmpty(this.fragment.items))
                    for (int i = 0; i < this.fragment.items.size(); i++) {
                        String str1 = ((RecommendUserInfo) this.fragment.items.get(i)).getUser().getId();
                        // Drop users that are already in the list
                        for (int j = 0; j < this.fragment.pendingItems.size(); j++) {
                            if (str1.equals(((RecommendUserInfo) this.fragment.pendingItems.get(j)).getUser().getId())) {
                                this.fragment.pendingItems.remove(j);
                            }
                        }
                    }
                this.fragment.getAdapter().setNotFindImage(this.fragment.title);
                this.fragment.getAdapter().addRecommendUsers(this.fragment.pendingItems);
            }
            this.fragment.getAdapter().notifyDataSetChanged();
        } else if (bool)
            this.fragment.getAdapter().notifyDataSetChanged();
        this.fragment.updateEmptyView2();
        if (paramBaseResponse != null)
            this.fragment.setmRequestPagingState(paramBaseResponse.getPagingState());
        this.fragment.finishLoading();
    }
}
