/*
 * Builds and parses the paged GET request for mood favers. getPath joins a fixed path, a count of
 * 20 and, when the fragment's paging state holds a next cursor, a cursor parameter, so each load
 * asks for the page after the fragment's last one. parseStreamItem hands the parser to a
 * BaseResponseUtils subclass that reads FootprintInfo items and stores the built BaseResponse as
 * the success object.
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
import com.brinoto.model.FootprintInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public class MoodFaverListRequest extends AbstractStreamingRequest<BaseResponse<FootprintInfo>> {
    /**
     * Source of the paging state read on every getPath call; while null, the cursor is left out.
     */
    private BaseListFragment fragment;

    public MoodFaverListRequest(BaseListFragment fragment,LoaderManager loaderManager,
                                int loaderId, AbstractApiCallbacks<BaseResponse<FootprintInfo>> apiCallbacks){
        // A null fragment throws a NullPointerException here, since getActivity() is called on it
        // before it is stored.
        super(fragment.getActivity(),loaderManager,loaderId,apiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<FootprintInfo>> response) throws JsonParseException {
        // The field name "usertime" is handed to BaseResponseUtils; an item whose parse throws
        // IOException is printed and returned as null rather than failing the whole response.
        response.setSuccessObject(new BaseResponseUtils<FootprintInfo>(jp){
            @Override
            public FootprintInfo parseItem(JsonParser jsonParser) {
                FootprintInfo item = null;
                try {
                    item = FootprintInfo.parse(jsonParser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return item;
            }

            @Override
            public String getJsonFildName() {
                return "usertime";
            }
        }.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // Example: with next cursor "a b" this gives "mood/favers?count=20&cursor=a%20b"; with no
        // cursor it gives "mood/favers?count=20".
        return String.format("%s%s%s",getBasePath(),getCountParam(),getNextCursorIdString());
    }

    protected String getBasePath(){
        return "mood/favers";
    }

    protected String getCountParam(){
        return String.format("?%s=%s", "count", 20);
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
