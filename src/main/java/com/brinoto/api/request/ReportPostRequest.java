/*
 * Describes a POST to "report/post" whose reply's top-level "data" is read as a string; it sets no
 * parameters and never calls load itself.
 */
package com.brinoto.api.request;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class ReportPostRequest extends AbstractRequest {

    @Override
    protected String getPath() {
        return "report/post";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Protected, and passes a null context, loader manager and callbacks with id 0, so only
     * subclasses or code in this package can create it.
     */
    protected ReportPostRequest() {
        super(null, null, 0, null);
    }

    public String parseResult(ApiResponse<String> response){
        return (response != null)? response.readRootValue("data", String.class):null;
    }
}
