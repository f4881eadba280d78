/*
 * Loads the recommended-interest list with a GET and turns the streamed JSON result into a
 * BaseResponse of InterestInfo items. parseStreamItem reuses or creates the success object held by
 * the streaming response. parseResultObject then walks the result object until it meets the field
 * named by getListFieldName, and parseInterestPage fills the items, next cursor and has-next flag
 * from the object inside it. Any other field is skipped.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchHotInterestListRequest extends AbstractStreamingRequest<BaseResponse<InterestInfo>> {

    private Fragment fragment;

    public FetchHotInterestListRequest(Fragment fragment, int key,
                                   AbstractApiCallbacks<BaseResponse<InterestInfo>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), key, callbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(final String fieldName, final JsonParser parser, final StreamingApiResponse<BaseResponse<InterestInfo>> response)
            throws IOException {

        // The success object is created only when none exists, so later calls for the same
        // response write into this BaseResponse rather than a new one.
        BaseResponse<InterestInfo> baseResponse = response.getSuccessObject();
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
        // Steps onto the result object's opening token so the loop below starts at its first
        // field.
        parser.nextToken();
        // Jackson's getCurrentName still reports a field's name while the parser sits on its
        // value. A non-matching field is therefore seen twice, once at its name and once at its
        // value, and on the value skipChildren jumps over any nested object or array.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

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
                    // An entry is kept only if it parsed to a non-null value and its name differs
                    // from getFilterGroupName, which subclasses can override to drop entries with
                    // a given name.
                    if (messageInfo != null && !StringUtils.equalsNullSafe(getFilterGroupName(),messageInfo.getName()))
                        messageInfos.add(messageInfo);
                }
                baseResponse.setItems(messageInfos);
            } else if ("nextCursor".equals(field)) {
                // A JSON null cursor leaves any earlier cursor untouched.
                if (parser.nextToken() != JsonToken.VALUE_NULL)
                    baseResponse.setNextCursor(parser.getText());
            } else if ("hasNext".equals(field)) {
                parser.nextToken();
                baseResponse.setIsHasNext(parser.getBooleanValue());
            } else
                parser.skipChildren();
        }
    }
    /**
     * Names the result field that holds the page object, so the reply is read as {"recommends":
     * {"list": [...], "nextCursor": ..., "hasNext": ...}}; subclasses can point it elsewhere.
     */
    protected String getListFieldName()
    {
        return "recommends";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "interest/recommend";
    }
}
