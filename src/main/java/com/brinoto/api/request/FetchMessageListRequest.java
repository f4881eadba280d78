/*
 * Base for paged message-list requests. A subclass supplies the base path, and this class adds the
 * page size and the fragment's next cursor. It also parses the reply into a BaseResponse of
 * MessageInfo and decides whether a cache file is offered. load always switches streaming off
 * first, and getCacheFile answers from that flag, so a load started here is offered the cache file
 * named by the fragment. Parsing finds the "messages" field of the result and fills the items,
 * cursor and has-next flag from the page inside it.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.MessageFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FetchMessageListRequest extends
        AbstractStreamingRequest<BaseResponse<MessageInfo>> {

    protected MessageFragment fragment;
    /**
     * Built lazily from the fragment's cache filename and then reused, so a later change to that
     * name does not change the file.
     */
    private File cacheFile;

    public FetchMessageListRequest(MessageFragment fragment, int key,
            AbstractApiCallbacks<BaseResponse<MessageInfo>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), key, callbacks);
        this.fragment = fragment;
    }

    @Override
    public File getCacheFile() {
        // No cache file is offered while streaming; load clears the flag first, so the branch
        // below is the one taken after load.
        if (streaming) {
            return null;
        } else {
            // A null or empty filename leaves the field null, and the check runs again on the next
            // call, so the file is built once the fragment supplies a name.
            if (cacheFile == null && !TextUtils.isEmpty(fragment.getCacheFilename())) {
                this.cacheFile = new File(getContext().getCacheDir(), fragment.getCacheFilename());
            }

            return cacheFile;
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected final String getPath() {
        // The count part opens the query string with "?", and the cursor part adds "&". With the
        // default page size and cursor "c1" the tail is "?count=20&cursor=c1".
        return String.format("%s%s%s", getBasePath(), getCountQuery(), getNextCursorIdString());
    }

    protected abstract String getBasePath();

    protected final String getCountQuery() {
        return String.format("?%s=%s", "count", getPageSize());
    }

    /**
     * Sent as count; subclasses can override this even though getCountQuery itself is final.
     */
    protected int getPageSize() {
        return 20;
    }

    public String getNextCursorIdString() {
        // Empty when the fragment, its paging state or the cursor is missing, so the path then
        // ends at the count.
        return fragment != null && fragment.getPagingState() != null
                && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor()) ? String.format(
                "&%s=%s", "cursor", fragment.getPagingState().getNextCursor()) : "";
    }

    /**
     * Overrides with an empty body and does not call super, so no completion step runs for message
     * lists.
     */
    @Override
    public void onStreamingComplete(StreamingApiResponse<BaseResponse<MessageInfo>> response) {
    }

    @Override
    public void parseStreamItem(String fieldName, final JsonParser parser,
            final StreamingApiResponse<BaseResponse<MessageInfo>> response)
            throws IOException {

        // Reuses an existing success object so that each call writes into the same BaseResponse.
        BaseResponse<MessageInfo> baseResponse = response.getSuccessObject();
        if (baseResponse == null) {
            baseResponse = new BaseResponse<>();
            response.setSuccessObject(baseResponse);
        }
        parseResultObject(parser, baseResponse);
    }

    protected String getListFieldName() {
        return "messages";
    }

    private void parseResultObject(JsonParser parser, BaseResponse<MessageInfo> baseResponse)
            throws IOException {

        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        parser.nextToken();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;
            // A non-matching field is visited at its name and again at its value, since
            // getCurrentName keeps reporting the name there; on the value, skipChildren passes
            // over any nested container.
            if (getListFieldName().equals(field)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    parser.nextToken();
                    parseMessagePage(parser, baseResponse);
                    continue;
                }
            }
            parser.skipChildren();
        }
    }

    private void parseMessagePage(JsonParser parser, BaseResponse<MessageInfo> baseResponse)
            throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

            if ("list".equals(field)) {
                parser.nextToken();
                List<MessageInfo> messageInfos = new ArrayList<>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // Entries that parse to null are dropped; unlike the interest lists, there is
                    // no name filter.
                    MessageInfo messageInfo = MessageInfo.parse(parser);
                    if (messageInfo != null)
                        messageInfos.add(messageInfo);
                }
                baseResponse.setItems(messageInfos);
            } else if ("nextCursor".equals(field)) {
                // A JSON null cursor leaves the earlier cursor untouched.
                if (parser.nextToken() != JsonToken.VALUE_NULL)
                    baseResponse.setNextCursor(parser.getText());
            } else if ("hasNext".equals(field)) {
                parser.nextToken();
                baseResponse.setIsHasNext(parser.getBooleanValue());
            } else
                parser.skipChildren();
        }
    }

    @Override
    public void load() {
        // Clearing the flag before super.load makes getCacheFile return the fragment's cache file
        // for this load instead of null.
        streaming = false;
        super.load();
    }
}
