/*
 * Fetches the push configuration with a GET and keeps only the "pushServer" string from the result
 * object as the success value. All other fields are skipped. When that value is absent or empty,
 * this parse sets no success object.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;

public class FetchJiemoPushConfigRequest extends AbstractStreamingRequest<String> {

    public FetchJiemoPushConfigRequest(Context context, LoaderManager loaderManager, int loaderId,
            AbstractApiCallbacks<String> abstractApiCallbacks) {
        super(context, loaderManager, loaderId, abstractApiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "push/jiemo";
    }

    @Override
    public void parseStreamItem(String field, JsonParser parser, StreamingApiResponse<String> response) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        String pushServer = "";
        // Moves onto the result object's opening token so the loop reads its fields.
        parser.nextToken();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String keyString = parser.getCurrentName();
            if (keyString == null)
                continue;
            else if ("pushServer".equals(keyString)) {
                parser.nextToken();
                // Steps from the field name to its value before reading the text.
                pushServer = parser.getText();
            } else
                parser.skipChildren();
        }
        // Only a non-empty value becomes the success object; an empty or missing one leaves the
        // response's success object as it was.
        if (!TextUtils.isEmpty(pushServer))
            response.setSuccessObject(pushServer);
    }
}
