/*
 * Posts a favourite for a post and streams back the users who have favourited it, under the
 * post_fav loader id. favorPost puts the post id in the "post" parameter and starts the load. The
 * streaming parser then hands the JSON to an anonymous BaseResponseUtils, which reads the
 * "favUsers" array into UserInfo objects. The finished response becomes the success object.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public abstract class FavRequest extends AbstractStreamingRequest<BaseResponse<UserInfo>> {

    public FavRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<BaseResponse<UserInfo>> apiCallback) {
        super(context, loaderManager, R.id.post_fav, apiCallback);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<BaseResponse<UserInfo>> streamingApiResponse) throws JsonParseException {
        // The helper builds its response from jp through the two hooks below: one names the field
        // that holds the list, the other turns one element into an object.
        BaseResponseUtils baseResponseUtils = new BaseResponseUtils(jp) {
            @Override
            public Object parseItem(JsonParser jsonParser) {
                return parseUserInfo(jsonParser);
            }

            @Override
            public String getJsonFildName() {
                return "favUsers";
            }

            public UserInfo parseUserInfo(JsonParser jsonParser) {
                UserInfo userInfo = null;
                // An IOException is printed and gives a null user for that element rather than
                // stopping the stream.
                try {
                    userInfo = UserInfo.parse(jsonParser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        };
        // The built response replaces any success object already set on the streaming response.
        streamingApiResponse.setSuccessObject(baseResponseUtils.getResponse());
    }

    public void favorPost(String postId) {
        getParams().put("post", postId);
        super.load();
    }
}
