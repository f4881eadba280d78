/*
 * Loads a user's followers with a paged GET and streams the reply into a BaseResponse of
 * FollowerInfo. The path is "relation/follower?count=20" plus a "&cursor=…" part taken from the
 * fragment's paging state. The parser reads the "users" object's list, cursor and hasNext flag.
 * load and loadNoCache set the inherited streaming flag, which decides whether getCacheFile offers
 * the fragment-named cache file.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FollowerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FetchFollowersListRequest extends AbstractStreamingRequest<BaseResponse<FollowerInfo>>
{
    private File cacheFile;

    /**
     * Supplies the paging state for the cursor and the cache file name.
     */
    protected JiemoListFragment fragment;

    public FetchFollowersListRequest(JiemoListFragment fragment, int loaderId, AbstractStreamingApiCallbacks<BaseResponse<FollowerInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<FollowerInfo>> response) throws IOException
    {
        BaseResponse<FollowerInfo> entity = response.getSuccessObject();
        if (entity == null)
        {
            entity = new BaseResponse<FollowerInfo>();
            // Attached only when first created, before parsing, so later stream items add to the
            // same object.
            response.setSuccessObject(entity);
        }
        parseRoot(jp, entity);
    }

    @Override
    public File getCacheFile()
    {
        if (!streaming)
        {
            // Created lazily on the first call that finds a non-empty name, then returned
            // unchanged.
            if (cacheFile == null && fragment != null && !TextUtils.isEmpty(fragment.getCacheFilename()))
                cacheFile = new File(getContext().getCacheDir(), fragment.getCacheFilename());
            return cacheFile;
        }
        // Streaming loads, started by loadNoCache, get no cache file.
        return null;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath()
    {
        // With cursor "x" this gives "relation/follower?count=20&cursor=x"; the count query must
        // come first because it opens the query with "?".
        return String.format("%s%s%s", getPathPrefix(), getCountQuery(), getNextCursorIdString());
    }

    /**
     * Prefix, list key and count are separate methods so subclasses can point the same parser at
     * another list endpoint.
     */
    protected String getPathPrefix()
    {
        return "relation/follower";
    }

    protected String getListKey()
    {
        return "users";
    }

    protected String getCountQuery()
    {
        return String.format("?%s=%s", "count", 20);
    }

    /**
     * 翻页时获取参数nextCursor
     */
    public String getNextCursorIdString()
    {
        // Uri.encode percent-escapes the cursor, so a cursor "a b" becomes "&cursor=a%20b"; an
        // empty or missing cursor gives "".
        return (fragment != null && fragment.getPagingState() != null && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor()))
                ? String.format("&%s=%s", "cursor", Uri.encode(fragment.getPagingState().getNextCursor())) : "";
    }

    private void parseRoot(JsonParser jp, BaseResponse<FollowerInfo> response) throws IOException
    {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        jp.nextToken();
        // Each field name shows up on both its name token and its value token; skipChildren does
        // nothing on the name and skips a nested object or array on the value.
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            String fieldName = jp.getCurrentName();
            if (fieldName == null)
                continue;
            if (getListKey().equals(fieldName) && jp.getCurrentToken() != JsonToken.VALUE_NULL)
            {
                jp.nextToken();
                parseItems(jp, response);
            }
            else
                jp.skipChildren();
        }
    }

    private void parseItems(JsonParser jp, BaseResponse<FollowerInfo> response) throws IOException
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
                jp.nextToken();
                List<FollowerInfo> feeds = new ArrayList<FollowerInfo>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    // Every element is parsed and kept, with no per-item filtering.
                    feeds.add(FollowerInfo.parse(jp));
                }
                response.setItems(feeds);
            }
            else if ("nextCursor".equals(fieldName))
            {
                // A JSON null keeps the previous cursor; any other value is stored as its text.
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

    @Override
    public void load()
    {
        this.streaming = Boolean.FALSE;
        super.load();
    }

    /*
     * Loads without the cache file.
     */
    public void loadNoCache()
    {
        this.streaming = Boolean.TRUE;
        super.load();
    }
}
