/*
 * Specializes the chat list fetch for aloha sessions, using "alohaSessions" as the key of the
 * session list and chat/sessions/aloha as the path prefix.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;

public class FetchAlohaSessionsRequest extends FetchChatListRequest {

    public FetchAlohaSessionsRequest(Fragment fragment, int id, AbstractStreamingApiCallbacks<ChatInfoResponse> apiCallback) {
        super(fragment, id, apiCallback);
    }

    @Override
    protected String getSessionsKey() {
        return "alohaSessions";
    }

    @Override
    protected String getSessionPathPrefix() {
        return "chat/sessions/aloha";
    }

    @Override
    protected boolean shouldCheckUnread() {
        // Opts this list out of the unread check that shouldCheckUnread controls.
        return false;
    }
}
