/*
 * Requests the "post" path with GET for the post id passed to setPostId, and turns the streamed
 * reply into a PostDetailBaseResponse. An anonymous AbstractBaseResponseUtils subclass does the
 * reading: it handles the "post" and "favUsers" fields itself and passes any other field to the
 * base implementation. The parsed post is also handed to PostStore while parsing is still under
 * way.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.PostDetailBaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.PostStore;
import com.brinoto.utils.AbstractBaseResponseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PostDetailRequest extends AbstractStreamingRequest<PostDetailBaseResponse> {
    public PostDetailRequest(Context context, LoaderManager loaderManager, AbstractStreamingApiCallbacks<PostDetailBaseResponse> abstractStreamingApiCallbacks) {
        // The loader id is a fixed resource id, so every instance of this request uses the same
        // one.
        super(context, loaderManager, R.id.i_api_request_post_detail, abstractStreamingApiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "post";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<PostDetailBaseResponse> response) throws JsonParseException {
        // A new response object is built on each call, so the success object set at the end
        // replaces any earlier one rather than adding to it.
        PostDetailBaseResponse baseResponse = new PostDetailBaseResponse();
        // the parsing happens in the constructor of AbstractBaseResponseUtils
        AbstractBaseResponseUtils<PostDetailBaseResponse, UserInfo> abstractBaseResponseUtils = new AbstractBaseResponseUtils<PostDetailBaseResponse, UserInfo>(jp, baseResponse) {
            @Override
            public UserInfo parseItem(JsonParser parser) {
                return parseUserInfo(parser);
            }

            @Override
            public String getJsonFildName() {
                return "";
            }

            // An IOException from UserInfo.parse is printed and null is returned, so parseItem
            // gives null instead of failing the whole reply.
            public UserInfo parseUserInfo(JsonParser parser) {
                UserInfo userInfo = null;
                try {
                    userInfo = UserInfo.parse(parser);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }

            @Override
            public boolean parseField(JsonParser jp, String fieldName) throws IOException {
                boolean needStop;
                if ("post".equals(fieldName)) {
                    // A null "post" value leaves the post unset, yet the field still counts as
                    // handled and true is returned.
                    if (jp.nextToken() != JsonToken.VALUE_NULL) {
                        PostInfo postInfo = PostInfo.parse(jp);
                        getResponse().setPost(postInfo);
                        // Saving uses the application context from AppContext, not the request's
                        // own context.
                        PostStore.from(AppContext.getContext()).savePost(postInfo);
                    }
                    needStop = true;
                } else if ("favUsers".equals(fieldName)) {
                    List<UserInfo> userInfos = new ArrayList();
                    // Steps onto START_ARRAY, or onto a null value which leaves the list empty.
                    // Null entries returned by UserInfo.parse are left out of the list.
                    if (jp.nextToken() != JsonToken.VALUE_NULL) {
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            UserInfo userInfo = UserInfo.parse(jp);
                            if (userInfo != null) {
                                userInfos.add(userInfo);
                            }
                        }
                    }
                    getResponse().setItems(userInfos);
                    needStop = true;
                } else {
                    // Fields other than "post" and "favUsers" go to the base parser, and its
                    // result is returned unchanged.
                    needStop = super.parseField(jp, fieldName);
                }
                return needStop;
            }
        };
        response.setSuccessObject(abstractBaseResponseUtils.getResponse());
    }

    /**
     * The id is put into the params before load is called, so load already sees the "post"
     * parameter.
     */
    public void setPostId(String postId) {
        getParams().put("post", postId);
        super.load();
    }
}
