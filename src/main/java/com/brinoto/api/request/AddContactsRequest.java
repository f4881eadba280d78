/*
 * Posts an accuracy search to user/search/accuracy and reads a single user from the streamed
 * reply. loadWithAccuracy puts the value under "accuracy" in the shared params before loading, so
 * the value stays for later loads. parseStreamItem ignores the key and passes the parser to
 * parseUserInfo.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.UserInfo;

public class AddContactsRequest extends AbstractStreamingRequest<UserInfo> {
    public AddContactsRequest(final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks<UserInfo> callbacks) {
        super(context, loaderManager, R.id.api_add_contacts, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "user/search/accuracy";
    }

    public void loadWithAccuracy(String accuracy) {
        getParams().put("accuracy", accuracy);
        super.load();
    }

    @Override
    public void parseStreamItem(String key, JsonParser parser, StreamingApiResponse<UserInfo> response) throws IOException {
        parseUserInfo(parser, response);
    }

    /**
     * If the current token is not null, this steps into the object and walks its fields until
     * END_OBJECT. A field named "user" is parsed into a UserInfo after advancing to its value, and
     * every other field is skipped. The success object is set only when END_OBJECT is reached, so
     * a null item leaves the response untouched and an item without "user" sets null.
     */
    private void parseUserInfo(JsonParser parser, StreamingApiResponse<UserInfo> response) throws IOException {
        UserInfo userInfo = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            parser.nextToken();
            do {
                if (parser.nextToken() == JsonToken.END_OBJECT) {
                    response.setSuccessObject(userInfo);
                    break;
                }
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("user".equals(name) && parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        parser.nextToken();
                        userInfo = UserInfo.parse(parser);
                    } else {
                        parser.skipChildren();
                    }
                }
            } while (true);
        }
    }
}
