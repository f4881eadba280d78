/*
 * Loads the match-friend user list with a GET and parses the streamed reply into a BaseResponse of
 * plain strings. parseStreamItem reuses or creates the shared success object, and
 * parseResultObject looks for the "users" field of the result. parseUserPage then reads that
 * page's string list, next cursor and has-next flag, skipping any other key.
 */
package com.brinoto.api.request;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchMatchFriendListRequest extends AbstractStreamingRequest<BaseResponse<String>> {
    private JiemoFragment fragment;

    public FetchMatchFriendListRequest(JiemoFragment fragment, int key,
            AbstractApiCallbacks<BaseResponse<String>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), key, callbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return getListPath();
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser parser,
            StreamingApiResponse<BaseResponse<String>> response) throws IOException {
        // Creating the success object only when none exists keeps later calls for the same
        // response writing into one BaseResponse.
        BaseResponse<String> baseResponse = response.getSuccessObject();
        if (baseResponse == null) {
            baseResponse = new BaseResponse<String>();
            response.setSuccessObject(baseResponse);
        }
        parseResultObject(parser, baseResponse);
    }

    private void parseResultObject(JsonParser parser, BaseResponse<String> response)
            throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;

        // Steps onto the result object's opening token so the loop begins at its first field.
        parser.nextToken();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

            // A non-matching field reaches the else branch twice: once at its name, and once at
            // its value because getCurrentName still reports it there. At the value, skipChildren
            // passes over any nested object or array.
            if (getListFieldName().equals(field)
                    && parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                parser.nextToken();
                parseUserPage(parser, response);
            } else {
                parser.skipChildren();
            }
        }
    }

    private void parseUserPage(JsonParser parser, BaseResponse<String> response)
            throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
            return;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String field = parser.getCurrentName();
            if (field == null)
                continue;

            if ("list".equals(field)) {
                parser.nextToken();
                List<String> users = new ArrayList<String>();
                // Each array element is taken as its text. A page such as {"list": ["a", "b"]}
                // yields the items "a" and "b", less any equal to getExcludedName.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    String user = parser.getText();
                    if (user != null
                            && !StringUtils.equalsNullSafe(getExcludedName(), user)) {
                        users.add(user);
                    }
                }
                response.setItems(users);
            } else if ("nextCursor".equals(field)) {
                // A JSON null cursor keeps whatever cursor was set before.
                if (parser.nextToken() != JsonToken.VALUE_NULL)
                    response.setNextCursor(parser.getText());
            } else if ("hasNext".equals(field)) {
                parser.nextToken();
                response.setIsHasNext(parser.getBooleanValue());
            } else
                parser.skipChildren();
        }
    }

    /**
     * Returns null here; each user is compared against it with StringUtils.equalsNullSafe before
     * being added.
     */
    private String getExcludedName() {
        return null;
    }

    private String getListPath() {
        return "matchFriend/list";
    }

    /**
     * Returned as Object but compared with equals against each field name, so only the string
     * "users" matches.
     */
    private Object getListFieldName() {
        return "users";
    }
}
