/*
 * Builds a paged GET request for the "fav" path and streams its reply into a BaseResponse of
 * FollowerInfo items. getPath joins the base path, a fixed count query and an optional cursor from
 * the fragment's paging state, so the fragment decides which page is fetched. parseStreamItem
 * finds the "usertime" object and hands it to parseListPage, which fills in the items, the next
 * cursor and the has-next flag. The fragment's cache filename also names the file the reply is
 * cached in.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FollowerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUserListRequest extends AbstractStreamingRequest<BaseResponse<FollowerInfo>> {
    private File mCacheFile;
    /**
     * Supplies the context and loader manager at construction, and later the paging state and
     * cache filename.
     */
    protected BaseListFragment mFragment;

    public PhotoUserListRequest(BaseListFragment fragment, int loaderId, AbstractApiCallbacks<BaseResponse<FollowerInfo>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.mFragment = fragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // The cursor part starts with "&" because the query before it already opens with "?"; for
        // cursor "a b" the path is "fav?count=20&cursor=a%20b".
        return String.format("%s%s%s", new Object[]{getBasePath(), getQueryParams(), getNextCursorIdString()});
    }

    protected String getBasePath() {
        return "fav";
    }

    protected String getQueryParams() {
        return String.format("?%s=%s", new Object[]{"count", Integer.valueOf(20)});
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<FollowerInfo>> response) throws IOException {
        // An existing success object is reused and one is created only when missing, so parsing
        // writes into whatever object the response already holds.
        BaseResponse<FollowerInfo> followerInfoBaseResponse = response.getSuccessObject();
        if (followerInfoBaseResponse == null) {
            followerInfoBaseResponse = new BaseResponse<>();
            response.setSuccessObject(followerInfoBaseResponse);
        }
        parseUserTime(jp, followerInfoBaseResponse);
    }

    @Override
    public File getCacheFile() {
        // The file is built once and then kept; while the fragment is absent or gives an empty
        // name, null is returned and the check runs again on the next call.
        if (this.mCacheFile == null && this.mFragment != null && !TextUtils.isEmpty(this.mFragment.getCacheFilename())) {
            this.mCacheFile = new File(getContext().getCacheDir(), this.mFragment.getCacheFilename());
        }
        return this.mCacheFile;
    }

    private void parseUserTime(JsonParser jp, BaseResponse<FollowerInfo> response) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String key;
            jp.nextToken();
            // Each field is seen twice, once on its name token and once on its value token,
            // because getCurrentName returns the field name for both; skipChildren only moves past
            // object or array values, so other fields are passed over whole.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                key = jp.getCurrentName();
                if (key != null) {
                    if (!"usertime".equals(key) || jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                        jp.skipChildren();
                    } else {
                        // Moves from the "usertime" name onto its value, which parseListPage reads
                        // up to its closing END_OBJECT.
                        jp.nextToken();
                        parseListPage(jp, response);
                    }
                }
            }
        }
    }

    private void parseListPage(JsonParser jp, BaseResponse<FollowerInfo> response) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String key = jp.getCurrentName();
                if (key != null) {
                    if ("list".equals(key)) {
                        jp.nextToken();
                        // Every result of FollowerInfo.parse is added, null included, and the list
                        // replaces the response's items.
                        List<FollowerInfo> photoUsers = new ArrayList();
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            photoUsers.add(FollowerInfo.parse(jp));
                        }
                        response.setItems(photoUsers);
                    } else if ("nextCursor".equals(key)) {
                        // A null cursor leaves the response's next cursor as it was.
                        if (jp.nextToken() != JsonToken.VALUE_NULL) {
                            response.setNextCursor(jp.getText());
                        }
                    } else if ("hasNext".equals(key)) {
                        jp.nextToken();
                        response.setIsHasNext(jp.getBooleanValue());
                    } else {
                        jp.skipChildren();
                    }
                }
            }
        }
    }

    public String getNextCursorIdString() {
        // Returns an empty string when there is no fragment, no paging state or an empty cursor,
        // so the first page is requested without a cursor.
        if (this.mFragment == null || this.mFragment.getPagingState() == null || TextUtils.isEmpty(this.mFragment.getPagingState().getNextCursor())) {
            return "";
        }
        return String.format("&%s=%s", new Object[]{"cursor", Uri.encode(this.mFragment.getPagingState().getNextCursor())});
    }
}
