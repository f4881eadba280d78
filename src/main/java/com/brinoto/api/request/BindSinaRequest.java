/*
 * Posts a uid and token to platform/bind/sina and reads a SinaInfo from the streamed reply. bind()
 * puts both values in the shared params before loading.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.SinaInfo;
import com.brinoto.utils.ViewUtils;

public class BindSinaRequest extends AbstractStreamingRequest<SinaInfo> {

    public BindSinaRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<SinaInfo> callbacks) {
        // Loader id comes from ViewUtils.generateId instead of a fixed R.id as most requests
        // use.
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "platform/bind/sina";
    }

    public void bind(String uid, String token) {
        getParams().put("id", uid);
        getParams().put("token", token);
        super.load();
    }

    @Override
    public void parseStreamItem(String key, JsonParser parser, StreamingApiResponse<SinaInfo> response) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }

        while (true) {
            JsonToken token = parser.nextToken();
            if (token == JsonToken.END_OBJECT) {
                return;
            }

            if ("sina".equals(parser.getCurrentName())) {
                parser.nextToken();
                response.setSuccessObject(SinaInfo.parse(parser));
                return;
            }
        }
    }
}
