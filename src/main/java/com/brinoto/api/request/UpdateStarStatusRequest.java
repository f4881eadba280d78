/*
 * Fetches the star-update status with a GET to user/info/updateStar/status. When the base
 * streaming request passes an item to parseStreamItem and its value is not JSON null, the parser
 * is advanced and UpdateStarStatusInfo.parse builds the success object.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.UpdateStarStatusInfo;

public class UpdateStarStatusRequest extends AbstractStreamingRequest<UpdateStarStatusInfo> {
    public UpdateStarStatusRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UpdateStarStatusInfo> callbacks)
    {
        super(context, loaderManager, R.id.loader_update_star_status, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath()
    {
        return "user/info/updateStar/status";
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<UpdateStarStatusInfo> response)
            throws IOException
    {
        // The item name is not checked, so any non-null item passed in is parsed as the status; a
        // null value sets nothing.
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
        {
            // Moves off the current token before UpdateStarStatusInfo.parse starts reading from
            // the parser.
            parser.nextToken();
            response.setSuccessObject(UpdateStarStatusInfo.parse(parser));
        }
    }
}
