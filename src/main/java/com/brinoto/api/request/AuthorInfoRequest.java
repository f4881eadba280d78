/*
 * Builds a GET request for post/author that reads data.user from the reply as an AuthorInfo. The
 * protected constructor passes no context, loader manager or callbacks and uses loader id 0, so
 * the context comes from AppContext.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.AuthorInfo;

public class AuthorInfoRequest extends AbstractRequest<AuthorInfo> {

    protected AuthorInfoRequest() {
        super(null, null, 0, null);
    }

    @Override
    public AuthorInfo parse(ApiResponse<AuthorInfo> response) {
        return parseAuthorInfo(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "post/author";
    }

    public AuthorInfo parseAuthorInfo(ApiResponse<AuthorInfo> response) {
        return response.readNestedValue("data", "user", AuthorInfo.class);
    }
}
