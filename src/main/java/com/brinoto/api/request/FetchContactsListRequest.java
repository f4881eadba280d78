/*
 * Loads the friend list with a GET to "friend/list" and streams the reply into a BaseResponse of
 * UserInfo that is sorted by UserInfoComparator. load and loadNoCache set the inherited streaming
 * flag before starting, and getCacheFile reads that flag: load uses a cache file named by the
 * fragment, while loadNoCache bypasses it. While parsing, the top-level "latest" value is pushed
 * straight into the fragment.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.FriendStickyListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.UserInfoComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FetchContactsListRequest extends AbstractStreamingRequest<BaseResponse<UserInfo>>
{

    private File cacheFile;
    /**
     * Supplies the cache file name and receives the "latest" value during parsing.
     */
    protected FriendStickyListFragment fragment;

    public FetchContactsListRequest(FriendStickyListFragment fragment, int loaderId, AbstractApiCallbacks<BaseResponse<UserInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.fragment = fragment;
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<UserInfo>> response) throws IOException
    {
        BaseResponse<UserInfo> entity = response.getSuccessObject();
        if (entity == null)
        {
            entity = new BaseResponse<UserInfo>();
            // The entity is attached before parsing, so fields read before a parse failure stay on
            // the response.
            response.setSuccessObject(entity);
        }
        parseRoot(jp, entity);
        List<UserInfo> infos = entity.getItems();
        // The list is sorted in place after every stream item, so callers see items in comparator
        // order rather than server order.
        Collections.sort(infos, new UserInfoComparator());
        entity.setItems(infos);
    }

    @Override
    public File getCacheFile()
    {
        if (!streaming)
        {
            // The file is built once, the first time the fragment gives a non-empty name, and then
            // reused; with no name, null is returned and nothing is cached.
            if (cacheFile == null && fragment != null && !TextUtils.isEmpty(fragment.getCacheFilename()))
                cacheFile = new File(getContext().getCacheDir(), fragment.getCacheFilename());
            return cacheFile;
        }
        // While streaming is set, as loadNoCache does, no cache file is offered.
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
        return "friend/list";
    }

    /**
     * Subclasses can change this key to read a different list object with the same parser.
     */
    protected String getListKey()
    {
        return "friends";
    }

    private void parseRoot(JsonParser jp, BaseResponse<UserInfo> response) throws IOException
    {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
            return;
        jp.nextToken();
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
            else if ("latest".equals(fieldName))
            {
                jp.nextToken();
                // Read as a long and handed to the fragment at once; the response object does not
                // hold it.
                fragment.setLatest(jp.getLongValue());
            }
            else
            {
                jp.skipChildren();
            }
        }
    }

    private void parseItems(JsonParser jp, BaseResponse<UserInfo> response) throws IOException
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
                List<UserInfo> feeds = new ArrayList<UserInfo>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    // Every parsed element is kept; no filter hook is applied here.
                    feeds.add(UserInfo.parse(jp));
                }
                response.setItems(feeds);
            }
            else if ("nextCursor".equals(fieldName))
            {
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

    public void loadNoCache()
    {
        this.streaming = Boolean.TRUE;
        super.load();
    }
}
