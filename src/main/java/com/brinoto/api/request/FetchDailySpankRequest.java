/*
 * Fixes the daily card request to the GET method and leaves its path and parsing to subclasses.
 */
package com.brinoto.api.request;

import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.DailySpankCardInfo;

public abstract class FetchDailySpankRequest extends AbstractStreamingRequest<BaseResponse<DailySpankCardInfo>>
{

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    protected FetchDailySpankRequest()
    {
        // Passes no context, loader manager or callbacks, and loader id 0, to the base request.
        super(null, null, 0, null);
    }

}
