/*
 * Reuses the session-list request for greet sessions by changing the path prefix and the JSON key
 * its sessions are read from. It also gives each instance its own request parameters.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.RequestParams;

public class FetchGreetSessionsRequest extends FetchAlohaSessionsRequest
{

    public FetchGreetSessionsRequest(Fragment fragment, int loaderId, AbstractStreamingApiCallbacks<ChatInfoResponse> callbacks)
    {
        super(fragment, loaderId, callbacks);
    }

    @Override
    protected String getSessionPathPrefix()
    {
        return "greet/sessions";
    }

    @Override
    protected String getSessionsKey()
    {
        return "greetSessions";
    }

    /**
     * Field initializers run after the superclass constructor, so getParams returns null if it is
     * called during that constructor.
     */
    private final RequestParams requestParams = new RequestParams();

    @Override
    public RequestParams getParams()
    {
        // Parameters put through getParams stay with this instance instead of going to whatever
        // the parent's getParams returns.
        return requestParams;
    }

}
