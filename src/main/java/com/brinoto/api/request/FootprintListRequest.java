/*
 * Lists footprints with a GET to "footprint", sending a page size of 20 and the list fragment's
 * paging cursor. parseStreamItem keeps one BaseResponse across stream items; parseBody finds the
 * "usertime" field and parseFootprintList reads its "list", "nextCursor" and "hasNext" into it.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.net.Uri;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FootprintInfo;

import java.util.ArrayList;
import java.util.List;

public class FootprintListRequest extends AbstractStreamingRequest<BaseResponse<FootprintInfo>> {

    /**
     * Supplies the paging cursor and the activity used as context.
     */
    private BaseListFragment listFragment;

    /**
     * Uses the loader manager passed in rather than the fragment's own; the fragment must be
     * non-null.
     */
    public FootprintListRequest(BaseListFragment listFragment, LoaderManager loaderManager, int method, AbstractApiCallbacks<BaseResponse<FootprintInfo>> callbacks) {
        super(listFragment.getActivity(), loaderManager, method, callbacks);
        this.listFragment = listFragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // With cursor "k", this gives "footprint?count=20&cursor=k"; without a cursor,
        // "footprint?count=20".
        return String.format("%s%s%s", getBasePath(), getCountParam(), getNextCursorIdString());
    }

    protected String getBasePath() { return "footprint"; }

    protected String getCountParam() {
        return String.format("?%s=%s", "count", 20);
    }

    public String getNextCursorIdString() {
        // Any missing link in fragment, paging state or cursor, or an empty cursor, yields no
        // cursor parameter.
        if (listFragment != null && listFragment.getPagingState() != null && !TextUtils.isEmpty(listFragment.getPagingState().getNextCursor())) {
            return String.format("&%s=%s", "cursor", Uri.encode(listFragment.getPagingState().getNextCursor()));
        } else {
            return "";
        }
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<BaseResponse<FootprintInfo>> response) throws IOException {
        // Reuses one success object so every stream item fills the same response.
        BaseResponse<FootprintInfo> successObject = response.getSuccessObject();
        if (successObject == null) {
            successObject = new BaseResponse<>();
            response.setSuccessObject(successObject);
        }

        parseBody(jp, successObject);
    }

    private void parseBody(JsonParser jp, BaseResponse<FootprintInfo> response) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if ("usertime".equals(fieldName)) {
                    // Called while still on the "usertime" name token; parseFootprintList does its
                    // own first advance.
                    parseFootprintList(jp, response);
                } else {
                    jp.skipChildren();
                }
            }
        }
    }

    private void parseFootprintList(JsonParser jp, BaseResponse<FootprintInfo> response) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // Advances from the name token onto the object start so the loop reads that object's
        // fields.
        jp.nextToken();
        // Returns on the END_OBJECT closing the usertime object, which leaves parseBody's loop to
        // move to the next body field.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if ("list".equals(fieldName)) {
                    // A fresh list per "list" field replaces any earlier items.
                    List<FootprintInfo> items = new ArrayList<>();
                    // The initializer moves onto the array start; each test then advances to the
                    // next element or to END_ARRAY.
                    for (jp.nextToken(); jp.nextToken() != JsonToken.END_ARRAY; ) {
                        // Null results are left out of the list.
                        FootprintInfo footprintInfo = FootprintInfo.parse(jp);
                        if (footprintInfo != null) {
                            items.add(footprintInfo);
                        }
                    }
                    response.setItems(items);

                } else if ("nextCursor".equals(fieldName)) {
                    // A null cursor leaves the stored cursor unchanged.
                    if(jp.nextToken() != JsonToken.VALUE_NULL) {
                        response.setNextCursor(jp.getText());
                    }

                } else if ("hasNext".equals(fieldName)) {
                    jp.nextToken();
                    // hasNext must be a JSON boolean or getBooleanValue throws.
                    response.setIsHasNext(jp.getBooleanValue());

                } else {
                    jp.skipChildren();
                }
            }
        }
    }
}
