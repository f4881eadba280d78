/*
 * Fetches the current user's super-liked interests with a GET to superInterest/user/list and
 * parses the body as a stream. A BaseResponseUtils helper on the same parser collects each element
 * of data.superInterests through SuperInfo.parse into a BaseResponse, which becomes the success
 * object.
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
import com.brinoto.model.SuperInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

/**
 * The current user's super-liked interests, a page of data.superInterests.
 */
public class FetchUserSuperLikeRequest extends AbstractStreamingRequest<BaseResponse<SuperInfo>> {

    public FetchUserSuperLikeRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<BaseResponse<SuperInfo>> callbacks) {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "superInterest/user/list";
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<SuperInfo>> response) {
        // The helper consumes the data value from the parser passed in, before the streaming loop
        // moves on to later fields.
        response.setSuccessObject(new BaseResponseUtils<SuperInfo>(parser) {

            @Override
            public String getJsonFildName() {
                // This is the key under data whose array holds the liked interests.
                return "superInterests";
            }

            @Override
            public SuperInfo parseItem(JsonParser parser) {
                try {
                    return SuperInfo.parse(parser);
                } catch (IOException e) {
                    // An item that fails to parse becomes null and the rest of the page still
                    // loads; the exception is only printed.
                    e.printStackTrace();
                }
                return null;
            }
        }.getResponse());
    }
}
