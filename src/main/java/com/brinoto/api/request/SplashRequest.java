/*
 * GETs the splash endpoint and parses the streamed data value into one SplashInfo, which becomes
 * the success object.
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
import com.brinoto.model.SplashInfo;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;

/**
 * The splash picture to show on later launches: data is one SplashInfo.
 */
public class SplashRequest extends AbstractStreamingRequest<SplashInfo> {

    public SplashRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<SplashInfo> callbacks) {
        // Each instance gets its loader id from ViewUtils.generateId, so callers do not pass one.
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "splash";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<SplashInfo> response) throws IOException {
        // Advances onto the data value; a JSON null leaves no splash info, and callers see null.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // The parser sits on the value's first token, which is where SplashInfo.parse begins
        // reading.
        response.setSuccessObject(SplashInfo.parse(jp));
    }
}
