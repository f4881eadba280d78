/*
 * Runs a contact search for SearchContactsFragment. Load start and end post runnables to
 * contentView that show and hide a loading dialog. A successful result replaces the adapter
 * contents, and an empty one leaves the list empty and shows a toast.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Toaster;

class SearchContactsCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<UserInfo>> {
    final SearchContactsFragment fragment;

    SearchContactsCallbacks(SearchContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response) {
        super.onResponse(response);
    }

    @Override
    public void onLoadEnd() {
        // View.post runs the dialog work on the UI thread, whatever thread calls back.
        this.fragment.contentView.post(new SearchContactsHideLoadingRunnable(this));
    }

    @Override
    public void onLoadStart() {
        this.fragment.contentView.post(new SearchContactsShowLoadingRunnable(this));
    }

    @Override
    protected void onSuccessResult(BaseResponse<UserInfo> result) {
        // Clearing first makes every result replace the previous search instead of adding to it.
        this.fragment.getContactsAdapter().clear();
        if (!CollectionUtils.isEmpty(result.getItems())) {
            this.fragment.getContactsAdapter().addAll(result.getItems());
        }
        if (CollectionUtils.isEmpty(result.getItems())) {
            Toaster.show(AppContext.getContext(), R.string.wall_item_empty);
        }
        // Without a view the adapter is still filled, but nothing is redrawn.
        if (this.fragment.getView() != null) {
            this.fragment.getContactsAdapter().notifyDataSetChanged();
            this.fragment.updateEmptyView();
        }
    }
}
