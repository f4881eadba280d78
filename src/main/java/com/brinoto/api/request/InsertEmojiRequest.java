/*
 * POSTs an uploaded image id to emotion/user/collect/add. It then walks the streamed data object
 * token by token, picks out its "emotion" field as an Emojicon, and skips every other field.
 * submitImage sets the param and starts the load in one call.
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
import com.brinoto.widget.emojicon.Emojicon;

import java.io.IOException;

/**
 * Adds an uploaded image to the user's collected emoji; data.emotion is the new emoji.
 */
public class InsertEmojiRequest extends AbstractStreamingRequest<Emojicon> {

    public InsertEmojiRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<Emojicon> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "emotion/user/collect/add";
    }

    public void submitImage(String imageId) {
        // Set before load, so the POST carries the image id.
        getParams().put("image", imageId);
        load();
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<Emojicon> response) throws IOException {
        // Moves onto the data value; null data leaves the success object unset.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // The loop ends at the END_OBJECT that closes data; each pass lands on a field name at
        // data's own level.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            if (name == null) {
                // A token with no current name is passed over.
                continue;
            }
            // Steps from the field name to its value before that value is parsed or skipped.
            jp.nextToken();
            if ("emotion".equals(name)) {
                response.setSuccessObject(Emojicon.parse(jp));
            } else {
                // Skips nested objects or arrays of other fields, so their inner END_OBJECT cannot
                // end the loop early. For example, with data {"x":{},"emotion":{...}}, the {} of x
                // is skipped whole and then emotion is parsed.
                jp.skipChildren();
            }
        }
    }
}
