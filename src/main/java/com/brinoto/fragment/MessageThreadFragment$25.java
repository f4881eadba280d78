package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Callbacks for the notify-update request: an error response is shown to the user, and a success
 * shows a single toast.
 */
class MessageThreadFragment$25
extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;

    MessageThreadFragment$25(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> apiResponse) {
        super.onResponse(apiResponse);
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
    }

    @Override
    protected void onSuccess2(Meta meta) {
        Toaster.show(AppContext.getContext(), 2131165908);
    }
}
