/*
 * Loads the interests on offer with a GET to interest. The streamed data value is parsed into one
 * InterestDataInfo, which becomes the success object.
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

import java.io.IOException;

/**
 * Interests to pick from: data is one InterestDataInfo (recommend, super, hot,
 * superInterestQuota).
 */
public class FetchInterestRequest extends AbstractStreamingRequest<InterestDataInfo> {

    public FetchInterestRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<InterestDataInfo> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "interest";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<InterestDataInfo> response) throws IOException {
        // Advances onto the data value. A JSON null returns early and leaves the success object
        // unset, so callers see null.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // The parser now sits on the first token of the value, which is where
        // InterestDataInfo.parse starts reading.
        response.setSuccessObject(InterestDataInfo.parse(jp));
    }
}
