package com.brinoto.adapter.row;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Callbacks for the greeting-text request. Success shows a toast.
 */
class RecommendUserRowAdapter$5$1 extends AbstractApiCallbacks<Meta> {
    final RecommendUserRowAdapter$5 clickListener;

    RecommendUserRowAdapter$5$1(RecommendUserRowAdapter$5 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onSuccess2(final Meta meta) {
        Toaster.show(AppContext.getContext(), R.string.say_hello_success);
    }

    @Override
    protected void onResponse(final ApiResponse<Meta> response) {
        // Every response goes to showResponseError after the base handling.
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }
}
