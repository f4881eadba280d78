/*
 * Abstract POST request that sends a "session" parameter and reads the reply's root "meta" value
 * as Meta for its callbacks; it defines no path of its own. updateSession puts the session id into
 * params and starts the load.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public abstract class WuyaWallRequest extends AbstractRequest {
    public WuyaWallRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks)
    {
        super(context, loaderManager, R.id.loader_wuya_wall, callbacks);
    }

    public Meta parseMeta(ApiResponse<Meta> response)
    {
        // Reads the root "meta" value rather than "data", so any data in the reply is not returned
        // to the callbacks.
        return response.readRootValue("meta", Meta.class);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    public void updateSession(String sessionId)
    {
        // The session id must be in params before load, since load sends whatever params hold.
        getParams().put("session", sessionId);
        super.load();
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseMeta(response);
    }
}
