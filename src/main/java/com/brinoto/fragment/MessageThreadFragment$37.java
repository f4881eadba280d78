package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.ResponseMessage;

/**
 * Server delete callbacks: on success the message is also deleted locally; on error the server
 * message is shown and the local row stays.
 */
class MessageThreadFragment$37
extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadFragment$37(MessageThreadFragment messageThreadFragment, PrivateMsgInfo privateMsgInfo) {
        this.fragment = messageThreadFragment;
        this.info = privateMsgInfo;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> apiResponse) {
        super.onResponse(apiResponse);
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
    }

    @Override
    protected void onSuccess2(Meta meta) {
        new MessageThreadFragment$37$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$37$1(this)).restart();
    }
}
