/*
 * Sends a POST to "group/change/check" and returns the reply's root "data" field read as a String.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class GroupChangeCheckRequest extends AbstractRequest {
    
    
    @Override
    public Object parse(ApiResponse response) {
        return getCheckResult(response);
    }

    public String getCheckResult(ApiResponse<String> response){
        // Reads the top-level "data" field as a String.
        return response.readRootValue("data", String.class);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "group/change/check";
    }

    /**
     * Passes null context, loader manager and callbacks and id 0; only subclasses or same-package
     * code can create it.
     */
    protected GroupChangeCheckRequest() {
        super(null, null, 0, null);
    }

}
