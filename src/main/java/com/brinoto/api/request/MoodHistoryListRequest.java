/*
 * Builds and parses the paged GET request for mood history on the same pattern as the other list
 * requests: getPath appends a count of 20 and an optional cursor to "mood/history", and
 * parseStreamItem reads MoodHistoryInfo items from the "moods" field into a BaseResponse set as
 * the success object.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MoodHistoryInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public class MoodHistoryListRequest extends AbstractStreamingRequest<BaseResponse<MoodHistoryInfo>>{
    /**
     * Read by getNextCursorIdString; while null, no cursor parameter is added.
     */
    private BaseListFragment fragment;

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<MoodHistoryInfo>> response) throws JsonParseException {
        // parseItem turns an IOException from MoodHistoryInfo.parse into a printed stack trace and
        // a null item.
        response.setSuccessObject(new BaseResponseUtils<MoodHistoryInfo>(jp){
            @Override
            public MoodHistoryInfo parseItem(JsonParser jsonParser) {
                MoodHistoryInfo item = null;
                try {
                    item = MoodHistoryInfo.parse(jsonParser);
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
        return String.format("%s%s%s",getBasePath(),getCountParam(),getNextCursorIdString());
    }

    protected String getBasePath(){
        return "mood/history";
    }

    protected String getCountParam(){
        return String.format("?%s=%s", "count", 20);
    }
    /**
     * Returns "&cursor=" plus the URL-encoded next cursor only when the fragment, its paging state
     * and a non-empty cursor are all present; otherwise it returns an empty string, so getPath
     * still forms a valid path.
     */
    public String getNextCursorIdString(){
        if (fragment!=null) {
            if (fragment.getPagingState() != null && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor())) {
                return String.format("&%s=%s", "cursor", Uri.encode(fragment.getPagingState().getNextCursor()));
            }
        }
        return "";
    }

    /**
     * Passes a null context, loader manager and callbacks with loader id 0 to the base class;
     * being protected, it can be called only from this package or a subclass.
     */
    protected MoodHistoryListRequest() {
        super(null,null,0,null);
    }
}
