/*
 * Fetches the mood sign info with a GET to "mood/signInfo" and parses a single MoodSignInfo from
 * the stream into the success object.
 */
package com.brinoto.api.request;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.MoodSignInfo;

public class MoodSignInfoRequest extends AbstractStreamingRequest<MoodSignInfo> {

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "mood/signInfo";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<MoodSignInfo> response) throws IOException {
        parseSignInfo(jp, response);
    }
    private void parseSignInfo(JsonParser jp,StreamingApiResponse<MoodSignInfo> response) throws IOException {
        // A JSON null leaves the success object unset.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // Moves one token forward before MoodSignInfo.parse reads from the parser.
        jp.nextToken();
        MoodSignInfo moodSignInfo = MoodSignInfo.parse(jp);
        response.setSuccessObject(moodSignInfo);
    }

    /**
     * Hands a null context, loader manager and callbacks with loader id 0 to the base class; only
     * this package or a subclass can call it.
     */
    protected MoodSignInfoRequest() {
        super(null,null,0,null);
    }
}
