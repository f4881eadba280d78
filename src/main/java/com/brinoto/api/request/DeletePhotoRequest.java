/*
 * Builds a POST request for photo/delete that returns the reply's root meta. The protected
 * constructor passes no context, loader manager or callbacks and uses loader id 0, and no method
 * here fills params.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

public class DeletePhotoRequest extends AbstractRequest<Meta> {

    protected DeletePhotoRequest() {
        super(null, null, 0, null);
    }

    @Override
    public Meta parse(ApiResponse<Meta> response) {
        return parseMeta(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "photo/delete";
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        return response.readRootValue("meta", Meta.class);
    }
}
