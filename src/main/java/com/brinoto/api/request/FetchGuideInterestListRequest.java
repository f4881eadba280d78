/*
 * Reuses the hot-interest list request for guide interests: it keeps the inherited parsing and
 * callbacks but reads the "guides" list from "interest/guides".
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;

public class FetchGuideInterestListRequest extends FetchHotInterestListRequest
{

    public FetchGuideInterestListRequest(Fragment fragment, int loaderId, AbstractApiCallbacks<BaseResponse<InterestInfo>> callbacks)
    {
        super(fragment, loaderId, callbacks);
    }

    @Override
    protected String getListFieldName()
    {
        return "guides";
    }

    @Override
    protected String getPath()
    {
        return "interest/guides";
    }

}
