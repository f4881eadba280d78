/*
 * Posts a comment on a post to post/comment and reads the created comment back from the streamed
 * reply. comment() puts post, content and, when given, reply into the shared params and then
 * loads. parseStreamItem always sets the success object to whatever parseComment returns, which
 * may be null.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.CommentInfo;

public class CommentPhotoRequest extends AbstractStreamingRequest<CommentInfo> {
    public CommentPhotoRequest(final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks<CommentInfo> callbacks) {
        super(context, loaderManager, R.id.api_comment_photo, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "post/comment";
    }

    public void comment(String postId, String content, String replyUser) {
        RequestParams requestParams = getParams();
        requestParams.put("post", postId);
        requestParams.put("content", content);
        // A null or empty replyUser adds no reply param, but a reply put by an earlier call on
        // this object stays in the shared params.
        if (!TextUtils.isEmpty(replyUser)) {
            requestParams.put("reply", replyUser);
        }

        super.load();
    }

    @Override
    public void parseStreamItem(String key, JsonParser parser, StreamingApiResponse<CommentInfo> response) throws IOException {
        response.setSuccessObject(parseComment(parser));
    }

    /**
     * For a non-null item this enters the object and walks its fields until END_OBJECT. A
     * "comment" field is parsed with CommentInfo.fromJson after advancing to its value, and other
     * fields are skipped. A null item, or one with no "comment", yields null.
     */
    private CommentInfo parseComment(JsonParser parser) throws IOException {
        CommentInfo commentInfo = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            parser.nextToken();
            do {
                if (parser.nextToken() == JsonToken.END_OBJECT) {
                    break;
                }
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("comment".equals(name) && parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        parser.nextToken();
                        commentInfo = CommentInfo.fromJson(parser);
                    } else {
                        parser.skipChildren();
                    }
                }
            } while (true);
        }
        return commentInfo;
    }
}
