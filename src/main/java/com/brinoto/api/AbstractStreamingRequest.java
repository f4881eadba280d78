/*
 * Base for requests whose responses are consumed item by item. It swaps in streaming loader
 * callbacks and parses nothing as a whole. Subclasses handle each item in parseStreamItem and
 * react through the streaming hooks, which do nothing by default.
 */
package com.brinoto.api;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.request.AbstractRequest;

import java.io.IOException;

public abstract class AbstractStreamingRequest<T> extends AbstractRequest<T> {

    protected boolean streaming = false;

    public void onStreamingResponse(final StreamingApiResponse<T> apiResponse) {};

    public void onStreamingComplete(StreamingApiResponse<T> apiResponse) {};

    public AbstractStreamingRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<T> apiCallbacks) {
        super(context, loaderManager, loaderId, apiCallbacks);
    }

    @Override
    protected ApiRequestLoaderCallbacks<T> createLoaderCallbacks() {
        return new StreamingApiRequestLoaderCallbacks<T>(context, this, callbacks);
    }

    /**
     * Returns null in every case, so the whole-response success object stays null; items arrive
     * through parseStreamItem instead.
     */
    @Override
    public T parse(ApiResponse<T> apiResponse) {
        return null;
    }

    /**
     * Parses one item of a streamed response.
     *
     * @param key optional nested key
     * @param parser parser positioned on the item
     */
    public abstract void parseStreamItem(String key, JsonParser parser, StreamingApiResponse<T> apiResponse) throws IOException;

}
