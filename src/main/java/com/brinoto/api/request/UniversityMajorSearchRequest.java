/*
 * Searches university majors with a GET to universityMajor/search and parses the body as a stream.
 * The loader id is generated per instance. A BaseResponseUtils helper on the same parser collects
 * each element of data.majors through UniversityMajorInfo.parse into a BaseResponse, which becomes
 * the success object. The item parsing is the same as in the full major list.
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
import com.brinoto.model.UniversityMajorInfo;
import com.brinoto.utils.BaseResponseUtils;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;

/**
 * University majors matching the param keyword, a page of data.majors.
 */
public class UniversityMajorSearchRequest extends AbstractStreamingRequest<BaseResponse<UniversityMajorInfo>> {

    public UniversityMajorSearchRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<BaseResponse<UniversityMajorInfo>> callbacks) {
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "universityMajor/search";
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<BaseResponse<UniversityMajorInfo>> response) {
        // The helper consumes the data value from the parser passed in, before the streaming loop
        // moves on.
        response.setSuccessObject(new BaseResponseUtils<UniversityMajorInfo>(parser) {

            @Override
            public String getJsonFildName() {
                // This is the key under data whose array holds the matching majors.
                return "majors";
            }

            @Override
            public UniversityMajorInfo parseItem(JsonParser parser) {
                try {
                    return UniversityMajorInfo.parse(parser);
                } catch (IOException e) {
                    // A failed item becomes null and the remaining matches still load; the
                    // exception is only printed.
                    e.printStackTrace();
                }
                return null;
            }
        }.getResponse());
    }
}
