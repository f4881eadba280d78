package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.WhisperNotifyController;

import java.util.Collections;

/**
 * Callbacks for the single-message disappear request.
 */
class MessageThreadFragment$82 extends AbstractStreamingApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MessageThreadFragment$82(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        super();
        this.fragment = fragment;
        this.msgInfo = msgInfo;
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
        // Runs on every response this handler receives, success or failure. It passes the one
        // message to access$24100 as a one-element list.
        MessageThreadFragment.access$24100(this.fragment, Collections.singletonList(this.msgInfo));
    }

    @Override
    protected void onSuccess2(Meta meta)
    {
        // The countdown is removed before the local row is deleted. A timer for a row that no
        // longer exists is never left running.
        WhisperNotifyController.getInstance().removeCountDown(this.msgInfo.getOrderId());
        new MessageThreadFragment$82$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$82$1(this))
        .restart();
    }
}
