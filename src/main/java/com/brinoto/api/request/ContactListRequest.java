/*
 * Builds a GET request for friend/contacts whose streamed reply becomes a BaseResponse of
 * ContactsInfo. parseStreamItem hands the parser to an anonymous BaseResponseUtils that names
 * "contacts" as its field and parses each item with ContactsInfo.fromJson. The result of
 * getResponse() becomes the success object.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ContactsInfo;
import com.brinoto.utils.BaseResponseUtils;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;

public class ContactListRequest extends AbstractStreamingRequest<BaseResponse<ContactsInfo>> {
    public ContactListRequest(final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks<BaseResponse<ContactsInfo>> callbacks) {
        // Loader id comes from ViewUtils.generateId instead of a fixed R.id.
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public void parseStreamItem(final String key, final JsonParser parser,
            final StreamingApiResponse<BaseResponse<ContactsInfo>> response) throws JsonParseException {
        response.setSuccessObject(new BaseResponseUtils(parser) {
            @Override
            public Object parseItem(JsonParser parser) {
                return parseContacts(parser);
            }

            @Override
            public String getJsonFildName() {
                return "contacts";
            }

            // An IOException on an item is printed and that item comes back as null instead of
            // being thrown to the caller.
            public ContactsInfo parseContacts(JsonParser parser) {
                ContactsInfo info = null;
                try {
                    info = ContactsInfo.fromJson(parser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return info;
            }
        }.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "friend/contacts";
    }

}
