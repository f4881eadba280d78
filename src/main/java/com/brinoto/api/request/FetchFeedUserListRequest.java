/*
 * Builds paged, location-aware GET requests for lists of FeedUserInfo and streams the reply into
 * one BaseResponse. getPath joins a subclass prefix, a query with count and last known location,
 * and a cursor taken from the fragment's paging state. The parser walks the root object to the
 * list key, and each item passes through processItem, which may drop it. load turns off the
 * inherited streaming flag, so getCacheFile offers a cache file named by the fragment.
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
import com.brinoto.location.LocationService;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FeedUserInfo;
import com.brinoto.model.LocationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FetchFeedUserListRequest extends AbstractStreamingRequest<BaseResponse<FeedUserInfo>>
{
    private JiemoListFragment fragment;
    private File cacheFile;

    public FetchFeedUserListRequest(JiemoListFragment fragment, int loaderId,
            AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    protected abstract String getPathPrefix();

    /**
     * 翻页时获取参数nextCursor
     */
    public String getNextCursorIdString()
    {
        // For a paging cursor "a b" this yields "&cursor=a%20b"; with no fragment, no paging state
        // or an empty cursor it yields "", so the first page has no cursor.
        return (fragment != null && fragment.getPagingState() != null && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor()))
                ? String.format("&%s=%s", "cursor", Uri.encode(fragment.getPagingState().getNextCursor())) : "";
    }

    /**
     * 拼接数量与当前经纬度参数
     */
    protected String getQueryString()
    {
        // The location is the last one LocationService already holds; nothing is requested here,
        // and with none known the parameter is left out.
        LocationInfo locationInfo = LocationService.getInstance().getLastLocation();
        String location = "";
        if (locationInfo != null)
        {
            location = String.format("&%s=%s,%s", "location", locationInfo.getLatitude(), locationInfo.getLongitude());
        }
        // The page size is always 20; with latitude 39.9 and longitude 116.4 the result is
        // "?count=20&location=39.9,116.4".
        return String.format("?%s=%s%s", "count", 20, location);
    }

    @Override
    protected final String getPath()
    {
        // The order matters: the query string starts the query with "?", and the cursor part
        // starts with "&" and must come after it.
        return String.format("%s%s%s", getPathPrefix(), getQueryString(), getNextCursorIdString());
    }

    @Override
    @Deprecated
    public void load()
    {
        // Clearing streaming makes getCacheFile return the fragment-named cache file.
        streaming = Boolean.FALSE;
        super.load();
    }

    @Override
    public File getCacheFile()
    {
        if (!streaming)
        {
            // Built once, when the fragment first gives a non-empty name, and reused afterwards.
            if (cacheFile == null && fragment != null && !TextUtils.isEmpty(fragment.getCacheFilename()))
                cacheFile = new File(getContext().getCacheDir(), fragment.getCacheFilename());
            return cacheFile;
        }
        return null;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<FeedUserInfo>> response) throws IOException
    {
        BaseResponse<FeedUserInfo> entity = response.getSuccessObject();
        if (entity == null)
            entity = new BaseResponse<FeedUserInfo>();
        // Attached before parsing, so items read before a failure stay on the response.
        response.setSuccessObject(entity);
        parseRoot(jp, entity);
    }

    protected String getListKey()
    {
        return "feeds";
    }

    private void parseRoot(JsonParser jp, BaseResponse<FeedUserInfo> response) throws IOException
    {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        jp.nextToken();
        // Field names show up on both the name and the value token; skipChildren does nothing on a
        // name and skips a nested object or array on a value.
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
            {
                jp.skipChildren();
            }
        }
    }

    /**
     * Subclasses may return a replacement or null; null drops only that item, and the later items
     * are still kept.
     */
    protected FeedUserInfo processItem(FeedUserInfo item)
    {
        return item;
    }

    private void parseItems(JsonParser jp, BaseResponse<FeedUserInfo> response) throws IOException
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
                List<FeedUserInfo> feeds = new ArrayList<FeedUserInfo>();
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    // Each START_OBJECT up to END_ARRAY is one item; the parser is left at its end
                    // for the next loop step.
                    FeedUserInfo data = FeedUserInfo.parse(jp);
                    data = processItem(data);
                    if (data != null)
                    {
                        feeds.add(data);
                    }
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

    /**
     * 设置或移除校园ID参数
     */
    public void setSchoolId(String schoolId)
    {
        if (!TextUtils.isEmpty(schoolId))
        {
            // The school value goes into the shared request params, not into the path that getPath
            // builds.
            getParams().put("school", schoolId);
        }
        else
        {
            getParams().remove("school");
        }
    }

}
