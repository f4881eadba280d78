/*
 * Builds a paged GET request for a post's comments and streams the JSON reply into one
 * BaseResponse of CommentInfo. The path is a subclass prefix followed by a subclass cursor string.
 * reloadWithParams fills the shared params and starts the load. parseStreamItem then walks root →
 * "comments" → "list"/"nextCursor"/"hasNext", and passes each parsed comment through
 * processComment before it is kept.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class FetchCommentListRequest extends AbstractStreamingRequest<BaseResponse<CommentInfo>>
{
    public FetchCommentListRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractStreamingApiCallbacks<BaseResponse<CommentInfo>> callbacks)
    {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    @Override
    protected final String getPath()
    {
        // Both parts come from subclasses and are joined with nothing between them, so the cursor
        // string must carry its own separator; a prefix "p" and a cursor string "&cursor=5" give
        // "p&cursor=5".
        return String.format("%s%s", getPathPrefix(), getNextCursorIdString());
    }

    protected abstract String getPathPrefix();

    public abstract String getNextCursorIdString();

    public void reloadWithParams(String type, int count, String postNo)
    {

        // These values go into the shared params before loading. A null or empty type removes the
        // "type" key.
        RequestParams params = getParams();
        params.put("post", postNo);
        // A count of 20 is stored as the string "20".
        params.put("count", String.valueOf(count));
        if (!TextUtils.isEmpty(type))
            params.put("type", type);
        else
            params.remove("type");
        // super.load() calls the inherited load directly, so a subclass override of load is not
        // run from here.
        super.load();
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<CommentInfo>> response) throws IOException
    {
        // An existing success object is reused, so parsed fields build up in one response object
        // instead of starting a new one.
        BaseResponse<CommentInfo> entity = response.getSuccessObject();
        if (entity == null)
            entity = new BaseResponse<CommentInfo>();
        parseRoot(jp, entity);
        // The object is attached only after parseRoot returns, so if parsing throws, a newly
        // created entity is never set on the response.
        response.setSuccessObject(entity);
    }

    /**
     * Lets subclasses replace or drop a parsed comment; once one is dropped,
     * the later items of the list are not added.
     * 
     * @param data the parsed comment
     * @return the comment to keep, or null to drop it
     */
    public CommentInfo processComment(CommentInfo data)
    {
        return data;
    }

    private void parseRoot(JsonParser jp, BaseResponse<CommentInfo> response) throws IOException
    {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        // Advances past the token the parser was left on, so the loop reads fields up to the
        // matching END_OBJECT.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            // Jackson reports a field's name on both its name token and its value token, so
            // unknown fields are seen twice: skipChildren does nothing on the name token and skips
            // a nested object or array on the value token.
            String fieldName = jp.getCurrentName();
            if (fieldName == null)
                continue;
            if ("comments".equals(fieldName) && jp.getCurrentToken() != JsonToken.VALUE_NULL)
            {
                // Moves onto the "comments" value; a null value makes parseComments return at
                // once.
                jp.nextToken();
                parseComments(jp, response);
            }
            else
                jp.skipChildren();
        }
    }

    private void parseComments(JsonParser jp, BaseResponse<CommentInfo> response) throws IOException
    {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            String fieldName = jp.getCurrentName();
            if (fieldName == null)
                continue;
            if ("list".equals(fieldName))
            {
                boolean error = false;
                List<CommentInfo> comments = new ArrayList<CommentInfo>();
                // Steps onto START_ARRAY; each later START_OBJECT up to END_ARRAY is one comment
                // handed to CommentInfo.fromJson.
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    CommentInfo data = CommentInfo.fromJson(jp);
                    data = processComment(data);
                    if (data == null)
                    {
                        error = true;
                        // The loop keeps going after a drop, so the parser still consumes every
                        // element and stays aligned with the rest of the object.
                        continue;
                    }
                    if (!error)
                        comments.add(data);
                }
                response.setItems(comments);
            }
            else if ("nextCursor".equals(fieldName))
            {
                // A JSON null leaves the earlier cursor untouched; any other scalar is stored as
                // its text.
                if (jp.nextToken() != JsonToken.VALUE_NULL)
                    response.setNextCursor(jp.getText());
            }
            else if ("hasNext".equals(fieldName))
            {
                jp.nextToken();
                response.setIsHasNext(jp.getBooleanValue());
            }
            else
            {
                jp.skipChildren();
            }
        }
    }

}
