/*
 * Sends a GET to user/info/isUserBlock and returns the reply's root "data" value as a Boolean. The
 * constructor passes null context, loader manager and callbacks, with loader id 0.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class UserBlockedRequest extends AbstractRequest {
    protected UserBlockedRequest() {
        super(null, null, 0, null);
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseBoolean(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "user/info/isUserBlock";
    }

    public Boolean parseBoolean(ApiResponse<Boolean> response) {
        return response.readRootValue("data", Boolean.class);
    }
}
