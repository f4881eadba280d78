package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestCategoryInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

/**
 * Loads the hot interest categories with a GET to "interest/hot/tag" and streams the reply into a
 * BaseResponse of InterestCategoryInfo. parseStreamItem wraps the parser in an anonymous
 * BaseResponseUtils that names the "hot" field and parses each item with
 * InterestCategoryInfo.parse. The result it builds becomes the success object.
 */
public class FetchHotInterestCategotyRequest extends AbstractStreamingRequest<BaseResponse<InterestCategoryInfo>>
{
    private Fragment fragment;

    public FetchHotInterestCategotyRequest(Fragment fragment, int loaderId, AbstractApiCallbacks<BaseResponse<InterestCategoryInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<InterestCategoryInfo>> response) throws JsonParseException
    {
        BaseResponse<InterestCategoryInfo> entity = response.getSuccessObject();
        if (entity == null)
            entity = new BaseResponse<InterestCategoryInfo>();
        BaseResponseUtils<InterestCategoryInfo> responseUtils = new BaseResponseUtils<InterestCategoryInfo>(jp)
        {
            @Override
            public InterestCategoryInfo parseItem(JsonParser jp)
            {
                // parseItem is declared without a checked exception, which is why the IOException
                // is wrapped in parseInfo instead of being thrown directly.
                return parseInfo(jp);
            }

            @Override
            public String getJsonFildName()
            {
                return "hot";
            }

            public InterestCategoryInfo parseInfo(JsonParser jp)
            {
                // On IOException this stops parsing, which fails the whole response.
                InterestCategoryInfo interestCategoryInfo = null;
                try
                {
                    interestCategoryInfo = InterestCategoryInfo.parse(jp);
                }
                catch (IOException e)
                {
                    throw new IllegalStateException(e);
                }
                return interestCategoryInfo;
            }
        };
        // The object built by BaseResponseUtils replaces any success object set earlier, so each
        // stream item yields a fresh response rather than adding to the previous one.
        response.setSuccessObject(responseUtils.getResponse());

    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath()
    {
        return "interest/hot/tag";
    }

}
