/*
 * Loads the super-like interests with a GET to superInterest. The data value has the same shape as
 * the interest list, so it is parsed as an InterestDataInfo. Only its super items and quota are
 * copied into a SuperInterestInfoResponse, which becomes the success object.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.InterestDataInfo;
import com.brinoto.model.SuperInterestInfoResponse;

import java.io.IOException;

/**
 * The super-like interests on offer: data.super [SuperInfo] and data.superInterestQuota.
 */
public class FetchSuperInterestRequest extends AbstractStreamingRequest<SuperInterestInfoResponse> {

    public FetchSuperInterestRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<SuperInterestInfoResponse> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "superInterest";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<SuperInterestInfoResponse> response) throws IOException {
        // A JSON null for data returns early and leaves the success object null.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return;
        }
        InterestDataInfo data = InterestDataInfo.parse(jp);
        SuperInterestInfoResponse result = new SuperInterestInfoResponse();
        // If the parse gives null, the empty result is still set, so callers get a non-null object
        // with no items.
        if (data != null) {
            // The recommend and hot parts of the parsed data are dropped here.
            result.setItems(data.getmSuper());
            result.setSuperInterestQuota(data.getmSuperInterestQuota());
        }
        response.setSuccessObject(result);
    }
}
