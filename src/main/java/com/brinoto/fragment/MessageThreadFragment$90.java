package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;

import java.util.List;

/**
 * Callbacks for the many-message disappear request.
 */
class MessageThreadFragment$90 extends AbstractStreamingApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final List messages;

    MessageThreadFragment$90(MessageThreadFragment fragment, List messages)
    {
        super();
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void onCancel()
    {
        super.onCancel();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        super.onResponse(response);
        // Runs on every response this handler receives, success or failure. It passes the whole
        // message list to access$24100.
        MessageThreadFragment.access$24100(this.fragment, this.messages);
    }

    @Override
    protected void onSuccess2(Meta meta)
    {
        // Local cleanup starts only after the server reports success.
        new MessageThreadFragment$90$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$90$1(this))
        .restart();
    }
}
