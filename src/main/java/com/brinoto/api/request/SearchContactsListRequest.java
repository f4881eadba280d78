/*
 * Searches users by name with a POST to "user/search", parsing the streamed reply into a
 * BaseResponse of UserInfo. parseStreamItem reuses or creates the response's success object.
 * parseUsers then finds the field named by getListKey, and parseUserList reads its list,
 * nextCursor and hasNext. search turns the streaming flag off, sets the name parameter and loads.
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
import com.brinoto.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsListRequest extends AbstractStreamingRequest<BaseResponse<UserInfo>> {
    /**
     * Kept for subclasses; the constructor also takes the activity and loader manager from it, so
     * it must be non-null.
     */
    protected Fragment fragment;

    public SearchContactsListRequest(Fragment fragment, int action, AbstractApiCallbacks<BaseResponse<UserInfo>> apiCallbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), action, apiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String key, JsonParser jsonParser, StreamingApiResponse<BaseResponse<UserInfo>> response) throws IOException {
        BaseResponse<UserInfo> baseResponse = response.getSuccessObject();
        // The success object is stored on the response before parsing, so repeated calls fill the
        // same BaseResponse.
        if (baseResponse == null) {
            baseResponse = new BaseResponse<UserInfo>();
            response.setSuccessObject(baseResponse);
        }
        parseUsers(jsonParser, baseResponse);
    }

    /**
     * Subclasses can override this to read the user list under another field name.
     */
    protected String getListKey() {
        return "users";
    }

    private void parseUsers(JsonParser jsonParser, BaseResponse<UserInfo> responseIn) throws IOException {
        // A null value leaves the response unchanged; otherwise one token is consumed before the
        // field loop starts.
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) return;
        jsonParser.nextToken();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            if (name == null) continue;
            if (getListKey().equals(name)) {
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    // Advances onto the value so parseUserList sees its null or START_OBJECT.
                    jsonParser.nextToken();
                    parseUserList(jsonParser, responseIn);
                    continue;
                }
            }
            jsonParser.skipChildren();
        }
    }

    private void parseUserList(JsonParser jsonParser, BaseResponse<UserInfo> responseIn) throws IOException {
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) return;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String name = jsonParser.getCurrentName();
            if (name == null) continue;
            if ("list".equals(name)) {
                jsonParser.nextToken();
                // A fresh list replaces any earlier items, unlike the emotion package reader,
                // which appends.
                List<UserInfo> items = new ArrayList<UserInfo>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {//list
                    // Each element is handed to UserInfo.parse at its opening token and added as
                    // returned.
                    items.add(UserInfo.parse(jsonParser));
                }
                responseIn.setItems(items);
            } else if ("nextCursor".equals(name)) {
                // A null cursor leaves the previous cursor in place.
                if (jsonParser.nextToken() != JsonToken.VALUE_NULL) {
                    responseIn.setNextCursor(jsonParser.getText());
                }
            } else if ("hasNext".equals(name)) {
                // The value must be a JSON boolean, or getBooleanValue throws.
                jsonParser.nextToken();
                responseIn.setIsHasNext(jsonParser.getBooleanValue());
            } else {
                jsonParser.skipChildren();
            }
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "user/search";
    }

    public void search(String name) {
        // The streaming flag is reset to FALSE on every search, before the parameter is added.
        streaming = Boolean.FALSE;
        getParams().put("name", name);
        super.load();
    }
}
