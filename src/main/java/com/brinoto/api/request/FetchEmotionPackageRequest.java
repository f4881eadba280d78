/*
 * Fetches one emotion package with a GET to emotion/package and parses the body as a stream. The
 * server sends the package as an item of data.packages, so a BaseResponseUtils helper on the same
 * parser collects that array through EmotionPackage.parse. The resulting BaseResponse becomes the
 * success object, and callers take the package from its items.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

/**
 * One emotion package (param id) with its emoji, as the only item of data.packages.
 */
public class FetchEmotionPackageRequest extends AbstractStreamingRequest<BaseResponse<EmotionPackage>> {

    public FetchEmotionPackageRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<BaseResponse<EmotionPackage>> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "emotion/package";
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<EmotionPackage>> response) {
        // The helper reads the data value from the parser passed in, in place, before the
        // streaming loop goes on.
        response.setSuccessObject(new BaseResponseUtils<EmotionPackage>(parser) {

            @Override
            public String getJsonFildName() {
                // This must be the key under data that holds the array, even though only one
                // package comes back.
                return "packages";
            }

            @Override
            public EmotionPackage parseItem(JsonParser parser) {
                try {
                    return EmotionPackage.parse(parser);
                } catch (IOException e) {
                    // A parse failure gives a null item instead of failing the request; the
                    // exception is only printed.
                    e.printStackTrace();
                }
                return null;
            }
        }.getResponse());
    }
}
