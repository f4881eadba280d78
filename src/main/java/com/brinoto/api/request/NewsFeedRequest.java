/*
 * Loads the news feed with a GET to post/all/list and streams it into a PostInfoBaseResponse.
 * parseStreamItem hands the parser to an anonymous helper that reads the "posts" array. Each post
 * is parsed by PostInfo.parse, saved to the PostStore, and then checked by acceptPost through
 * acceptItem. Subclasses change which posts are accepted by overriding acceptPost, which accepts
 * every post by default.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PostInfoBaseResponse;
import com.brinoto.service.PostStore;
import com.brinoto.utils.AbstractBaseResponseUtils;

import java.io.IOException;

public class NewsFeedRequest extends AbstractStreamingRequest<PostInfoBaseResponse> {
    public NewsFeedRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<PostInfoBaseResponse> callbacks) {
        super(context, loaderManager, R.string.msg_loading_newsfeed, callbacks);
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<PostInfoBaseResponse> response) {
        response.setSuccessObject(new AbstractBaseResponseUtils<PostInfoBaseResponse, PostInfo>(parser, new PostInfoBaseResponse()) {

            @Override
            public boolean acceptItem(PostInfo item) {
                return acceptPost(item);
            }

            @Override
            public PostInfo parseItem(JsonParser parser) {
                try {
                    PostInfo postInfo = PostInfo.parse(parser);
                    // Saving happens inside parseItem and does not consult acceptPost, so a post
                    // the filter rejects is still written to the store.
                    PostStore.from(AppContext.getContext()).savePost(postInfo);
                    return postInfo;
                } catch (IOException e) {
                    // When parsing fails the post is neither saved nor returned, and null comes
                    // back instead.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getJsonFildName() {
                return "posts";
            }
        }.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "post/all/list";
    }

    /**
     * The default accepts every post. Subclasses filter the feed by overriding this to return
     * false for the posts they want to reject.
     */
    protected boolean acceptPost(PostInfo postInfo){
        return true;
    }

}
