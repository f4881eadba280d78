/*
 * Builds and parses the paged GET request for mood templates at "mood/template". The fragment
 * given to the constructor supplies the paging cursor each time getPath runs, and parseStreamItem
 * reads MoodInfo items from the "moods" field through BaseResponseUtils, storing the built
 * BaseResponse as the success object.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MoodInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public class MoodListRequest extends AbstractStreamingRequest<BaseResponse<MoodInfo>>{
    private BaseListFragment fragment;

    public MoodListRequest(BaseListFragment fragment,LoaderManager loaderManager,
                                int loaderId, AbstractApiCallbacks<BaseResponse<MoodInfo>> apiCallbacks){
        // getActivity() is called on fragment before it is stored, so a null fragment throws a
        // NullPointerException.
        super(fragment.getActivity(),loaderManager,loaderId,apiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<MoodInfo>> response) throws JsonParseException {
        response.setSuccessObject(new BaseResponseUtils<MoodInfo>(jp){
            @Override
            public MoodInfo parseItem(JsonParser jsonParser) {
                MoodInfo item = null;
                try {
                    // An IOException here is printed and yields a null item instead of aborting
                    // the parse.
                    item = MoodInfo.parse(jsonParser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return item;
            }

            @Override
            public String getJsonFildName() {
                return "moods";
            }
        }.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // Example: no paging state or an empty cursor gives "mood/template?count=20"; the cursor
        // "x/y" gives "mood/template?count=20&cursor=x%2Fy".
        return String.format("%s%s%s",getBasePath(),getCountParam(),getNextCursorIdString());
    }

    protected String getBasePath(){
        return "mood/template";
    }

    protected String getCountParam(){
        // The count is fixed at 20 and opens the query with "?", so the cursor part that follows
        // must begin with "&".
        return String.format("?%s=%s","count",20);
    }
    public String getNextCursorIdString(){
        if (fragment!=null) {
            if (fragment.getPagingState() != null && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor())) {
                return String.format("&%s=%s", "cursor", Uri.encode(fragment.getPagingState().getNextCursor()));
            }
        }
        return "";
    }
}
