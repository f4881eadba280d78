/*
 * A request type built on AbstractRequest. Its constructor passes null context, loader manager and
 * callbacks with id 0 to the base class, and its parse hook hands the raw response to the
 * Integer-typed parseCount.
 */
package com.brinoto.fragment.new_login.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;

public class RegisterPhoneNumRequest extends AbstractRequest {
    protected RegisterPhoneNumRequest() {
        super(null,null,0,null);
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    public HttpMethod getMethod() {
        return null;
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseCount(response);
    }

    public Integer parseCount(ApiResponse<Integer> response) {
        return null;
    }
}
