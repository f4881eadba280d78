package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.Meta;

import java.util.List;

/**
 * Local rows are deleted only after the server call succeeds. A failed request leaves them in
 * place.
 */
class MessageThreadFragment$21 extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;
    final List messages;

    MessageThreadFragment$21(MessageThreadFragment fragment, List messages) {
        super();
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    protected void onSuccess2(Meta meta) {
        new MessageThreadFragment$21$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$21$1(this)).restart();
    }
}
