/*
 * Fetches the chat extra actions with a GET to actionbar/list, streaming the "items" array into
 * ChatExtraActionInfo objects. After parsing, the items are cached as JSON in Preferences under
 * "chat_actions" plus the current user's uid, or that key is cleared when the list is empty. The
 * parsed response is then set as the success object. Each instance takes its loader id from
 * ViewUtils.generateId.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ChatExtraActionInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.BaseResponseUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ViewUtils;

import java.io.IOException;

public class FetchChatActionsRequest extends AbstractStreamingRequest<BaseResponse<ChatExtraActionInfo>> {

    public FetchChatActionsRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<BaseResponse<ChatExtraActionInfo>> apiCallbacks) {
        super(context, loaderManager, ViewUtils.generateId(), apiCallbacks);
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<BaseResponse<ChatExtraActionInfo>> streamingApiResponse) throws JsonParseException {
        // The helper builds its response from jp through the hooks below.
        BaseResponseUtils baseResponseUtils = new BaseResponseUtils(jp) {
            @Override
            public Object parseItem(JsonParser jsonParser) {
                return parseChatActionInfo(jsonParser);
            }

            @Override
            public String getJsonFildName() {
                return "items";
            }

            public ChatExtraActionInfo parseChatActionInfo(JsonParser jsonParser) {
                ChatExtraActionInfo actionInfo = null;
                try {
                    // An IOException is printed and gives a null entry instead of stopping the
                    // stream.
                    actionInfo = ChatExtraActionInfo.parse(jsonParser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return actionInfo;
            }
        };
        // Caching runs inside parsing, before the success object is set.
        if (!CollectionUtils.isEmpty(baseResponseUtils.getResponse().getItems())) {
            String jsonData = null;
            try {
                // A serialization failure is printed and leaves jsonData null, which skips the
                // write and keeps whatever was cached before.
                jsonData = CustomObjectMapper.from(AppContext.getContext()).writeValueAsString(baseResponseUtils.getResponse().getItems());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(jsonData)) {
                Preferences.get(AppContext.getContext()).setString("chat_actions" + AuthHelper.getInstance().getUserUid(), jsonData);
            }
        } else {
            // An empty list removes this user's cached value.
            Preferences.get(AppContext.getContext()).clearKey("chat_actions" + AuthHelper.getInstance().getUserUid());
        }
        streamingApiResponse.setSuccessObject(baseResponseUtils.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "actionbar/list";
    }
}
