/*
 * Fetches invite text with a GET to "platform/invite" and keeps only the value of the first "text"
 * field in the streamed item as the result.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.utils.ViewUtils;

public class ShareTextRequest extends AbstractStreamingRequest<String> {

    public ShareTextRequest(Context context, LoaderManager loaderManager,AbstractApiCallbacks<String> apiCallbacks){
        super(context,loaderManager, ViewUtils.generateId(),apiCallbacks);
    }

    @Override
    public void parseStreamItem(String key, JsonParser jsonParser, StreamingApiResponse<String> response) throws IOException {
        // A null item leaves the result unset.
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) return;
        // Advances one token at a time until a token reports the name "text"; reaching END_OBJECT
        // first returns with no result.
        do {
            if (jsonParser.nextToken() == JsonToken.END_OBJECT) return;
        } while (!"text".equals(jsonParser.getCurrentName()));
        // Steps from the name to its value, so {"text":"hi"} yields "hi".
        jsonParser.nextToken();
        response.setSuccessObject(jsonParser.getText());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "platform/invite";
    }
}
