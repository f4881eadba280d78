/*
 * Sends a POST to chat/whisper/time and reads the streamed reply. It takes only the "chatMsg"
 * object from the item passed to parseStreamItem and stores it as the response's success object.
 * The base streaming request drives the stream; this class walks one item's fields and skips the
 * rest.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.ViewUtils;

public class UpdateDisappearTimeRequest extends AbstractStreamingRequest<PrivateMsgInfo> {
    /**
     * ViewUtils.generateId() supplies the loader id here, where several sibling requests pass a
     * fixed R.id value instead.
     */
    public UpdateDisappearTimeRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<PrivateMsgInfo> callbacks)
    {
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "chat/whisper/time";
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<PrivateMsgInfo> response)
            throws IOException
    {
        // A JSON null item sets no success object at all.
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
        {
            // Advances once before the loop, which then reads tokens until the END_OBJECT that
            // closes the item.
            parser.nextToken();
            // Stays null when no usable chatMsg field appears, and the success object is then set
            // to null.
            PrivateMsgInfo msgInfo = null;
            while (parser.nextToken() != JsonToken.END_OBJECT)
            {
                String fieldName = parser.getCurrentName();
                if (fieldName == null)
                    continue;
                if (("chatMsg".equals(fieldName)) && (parser.getCurrentToken() != JsonToken.VALUE_NULL))
                {
                    // Moves onto the chatMsg value so PrivateMsgInfo.parse starts reading at it.
                    parser.nextToken();
                    msgInfo = PrivateMsgInfo.parse(parser);
                    continue;
                }
                // Nested objects or arrays of other fields are skipped whole, so an inner
                // END_OBJECT cannot end the loop early.
                parser.skipChildren();
            }
            response.setSuccessObject(msgInfo);
        }
    }
}
