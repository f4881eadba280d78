/*
 * Searches interests by keyword with a GET and parses the streamed reply into a BaseResponse of
 * InterestInfo. Parsing matches the recommendation request, except that the page is read from the
 * "list" field of the result. The request path carries the page size and, when the fragment's
 * paging state holds a cursor, that cursor. As a result, each load after the first continues from
 * where the last page ended. searchByKeyword is the entry point: it stores the keyword as a
 * parameter and then starts the load.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchInterestListRequest extends AbstractStreamingRequest<BaseResponse<InterestInfo>> {

    /**
     * Read each time the path is built to get its paging state; getCursorQuery treats a null
     * fragment as having no cursor.
     */
    protected JiemoListFragment fragment;

    public FetchInterestListRequest(JiemoListFragment fragment, int key,
                AbstractApiCallbacks<BaseResponse<InterestInfo>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), key, callbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(final String fieldName, final JsonParser parser, final StreamingApiResponse<BaseResponse<InterestInfo>> response)
            throws IOException {
        // Reusing an existing success object keeps repeated calls for one response writing into
        // the same BaseResponse.
        BaseResponse<InterestInfo>  baseResponse = response.getSuccessObject();
        if (baseResponse == null) {
            baseResponse = new BaseResponse<>();
            response.setSuccessObject(baseResponse);
        }
        parseResultObject(parser, baseResponse);
    }

    private void parseResultObject(JsonParser parser, BaseResponse<InterestInfo> baseResponse)
            throws IOException {

        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        parser.nextToken();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

            // Both the result field and the page's item field are "list" here, so the reply nests
            // as {"list": {"list": [...], "nextCursor": ..., "hasNext": ...}}. A non-matching
            // field is visited at its name and again at its value, where skipChildren passes over
            // nested containers.
            if (getListFieldName().equals(field)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    parser.nextToken();
                    parseInterestPage(parser, baseResponse);
                    continue;
                }
            }
            parser.skipChildren();
        }
    }
    public String getFilterGroupName()
    {
        return null;
    }

    private void parseInterestPage(JsonParser parser, BaseResponse<InterestInfo> baseResponse)
            throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

            if ("list".equals(field)) {
                parser.nextToken();
                List<InterestInfo> messageInfos = new ArrayList<>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    InterestInfo messageInfo = InterestInfo.parse(parser);
                    // Entries that parse to null are dropped, as are entries whose name equals
                    // getFilterGroupName, a public method that can be overridden to filter one
                    // name.
                    if (messageInfo != null && !StringUtils.equalsNullSafe(getFilterGroupName(),messageInfo.getName()))
                        messageInfos.add(messageInfo);
                }
                baseResponse.setItems(messageInfos);
            } else if ("nextCursor".equals(field)) {
                // A JSON null cursor keeps whatever cursor was set before.
                if (parser.nextToken() != JsonToken.VALUE_NULL)
                    baseResponse.setNextCursor(parser.getText());
            } else if ("hasNext".equals(field)) {
                parser.nextToken();
                baseResponse.setIsHasNext(parser.getBooleanValue());
            } else
                parser.skipChildren();
        }
    }
    protected String getListFieldName()
    {
        return "list";
    }
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // The count query must come first because it opens the query string with "?", while the
        // cursor part adds "&". With page size 15 and cursor "a b" the path is
        // "interest/search?count=15&cursor=a%20b".
        return String.format("%s%s%s", getBasePath(), getCountQuery(), getCursorQuery());
    }

    private String getCursorQuery() {
        // A missing fragment, a missing paging state or an empty cursor yields an empty string, so
        // the path then carries only the count.
        if (fragment == null ||
                fragment.getPagingState() == null ||
                TextUtils.isEmpty(fragment.getPagingState().getNextCursor())) {
            return "";
        }
        // Uri.encode percent-escapes the cursor so that characters such as spaces or "&" cannot
        // break the query string.
        return String.format("&%s=%s", "cursor", Uri.encode(fragment.getPagingState().getNextCursor()));
    }

    private Object getBasePath() {
        return "interest/search";
    }

    protected String getCountQuery() {
        return String.format("?%s=%s", "count", getPageSize());
    }

    /**
     * Sent as the count parameter; subclasses can override it to change the page size.
     */
    protected int getPageSize() {
        return 15;
    }

    public void searchByKeyword(String keyword)
    {
        // The keyword is stored before super.load so that it is already among the request params
        // when the load starts.
        getParams().put("keyword", keyword);
        super.load();
    }
}
