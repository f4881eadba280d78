/*
 * Describes the registration call: a POST to "register" whose response is reduced to the
 * userUniqId string nested under "data".
 */
package com.brinoto.login.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;

public class CreateAccountRequest extends AbstractRequest {

    /**
     * Passes a null context, loader manager and callback, with id 0, to the base class.
     */
    protected CreateAccountRequest() {
        super(null, null, 0, null);
    }

    @Override
    protected String getPath() {
        return "register";
    }

    public String parseUserUniqId(ApiResponse<String> response) {
        return response.readNestedValue("data", "userUniqId", String.class);
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseUserUniqId(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
