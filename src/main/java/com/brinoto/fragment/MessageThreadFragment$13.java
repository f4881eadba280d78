package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.HoldMessageRequest;
import com.brinoto.model.PrivateMsgInfo;

/**
 * POST request that toggles the hold on info. The path follows the current user's hold flag.
 */
class MessageThreadFragment$13 extends HoldMessageRequest {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadFragment$13(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected String getPath() {
        // Own messages use fromHoldOn, received ones toHoldOn. A flag above zero means held, so
        // the request is unhold.
        if (info.isMine()) {
            if (info.getFromHoldOn() > 0) {
                return "chat/whisper/unhold";
            } else {
                return "chat/whisper/hold";
            }
        } else {
            if (info.getToHoldOn() > 0) {
                return "chat/whisper/unhold";
            } else {
                return "chat/whisper/hold";
            }
        }

    }

    @Override
    public void load() {
        // Params are added at load time, so the fragment's current sessionId is sent.
        getParams().put("session", fragment.sessionId);
        getParams().put("chatMsg", info.getId());
        super.load();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
