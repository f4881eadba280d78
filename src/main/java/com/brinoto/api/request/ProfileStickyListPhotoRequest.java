/*
 * Pages through "photo/author" with GET, using a count of 17 or 18 and an optional cursor, and
 * streams each reply into a BaseResponse of PhotoInfo. The fragment field, a
 * MatchFriendListFragment, drives both the cursor and the cache file; while it is null the path
 * carries no cursor and getCacheFile returns null. parsePhotos locates the "photos" object, and
 * parsePhotoList reads its list, next cursor and has-next flag. needAddPhoto and behindAddPhoto
 * are stored only for callers to read back.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.MatchFriendListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileStickyListPhotoRequest extends AbstractStreamingRequest<BaseResponse<PhotoInfo>>{
    private File cacheFile;
    private MatchFriendListFragment fragment;
    private boolean needAddPhoto;
    private boolean behindAddPhoto;
    /**
     * When set, the count in the path is 17 instead of 18.
     */
    private boolean clearOnAdd;
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }


    @Override
    protected String getPath() {
        // With clearOnAdd clear and no next page, the path is "photo/author?count=18".
        return String.format("%s%s%s", new Object[]{getBasePath(), getCountQuery(), getNextCursorIdString()});
    }

    protected String getCountQuery() {
        return String.format("?%s=%s", new Object[]{"count", Integer.valueOf(this.clearOnAdd ? 17 : 18)});
    }

    protected String getBasePath() {
        return "photo/author";
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<BaseResponse<PhotoInfo>> response) throws IOException {
        // The existing success object is reused, so parsePhotos writes into whatever object the
        // response already holds, and one is created only when missing.
        BaseResponse<PhotoInfo> followerInfo = response.getSuccessObject();
        if (followerInfo == null) {
            followerInfo = new BaseResponse();
            response.setSuccessObject(followerInfo);
        }
        parsePhotos(jp, followerInfo);
    }

    @Override
    public File getCacheFile() {
        // The file is made once from the fragment's cache filename and then kept; without a
        // fragment or a name, null is returned each time.
        if (this.cacheFile == null && this.fragment != null && !TextUtils.isEmpty(this.fragment.getCacheFilename())) {
            this.cacheFile = new File(getContext().getCacheDir(), this.fragment.getCacheFilename());
        }
        return this.cacheFile;
    }

    private void parsePhotos(JsonParser jp, BaseResponse<PhotoInfo> followerInfo) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String key;
            jp.nextToken();
            // getCurrentName returns the field name on both the name token and the value token, so
            // each field passes through here twice; skipChildren moves past object and array
            // values of fields other than "photos".
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                key = jp.getCurrentName();
                if (key != null) {
                    if (!"photos".equals(key) || jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                        jp.skipChildren();
                    } else {
                        // Steps from the "photos" name onto its value; a null value is then
                        // ignored by parsePhotoList.
                        jp.nextToken();
                        parsePhotoList(jp,followerInfo);
                    }
                }
            }
        }
    }

    private void parsePhotoList(JsonParser jp, BaseResponse<PhotoInfo> followerInfo) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String key = jp.getCurrentName();
                if (key != null) {
                    if ("list".equals(key)) {
                        List<PhotoInfo> photoInfos = new ArrayList();
                        jp.nextToken();
                        // Null PhotoInfo results are left out before the list replaces the
                        // response's items.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            PhotoInfo photoInfo = PhotoInfo.parse(jp);
                            if (photoInfo != null) {
                                photoInfos.add(photoInfo);
                            }
                        }
                        followerInfo.setItems(photoInfos);
                    } else if ("nextCursor".equals(key)) {
                        if (jp.nextToken() != JsonToken.VALUE_NULL) {
                            followerInfo.setNextCursor(jp.getText());
                        }
                    } else if ("hasNext".equals(key)) {
                        jp.nextToken();
                        followerInfo.setIsHasNext(jp.getBooleanValue());
                    } else {
                        jp.skipChildren();
                    }
                }
            }
        }
    }

    public String getNextCursorIdString() {
        // Without a fragment, a paging state or a reported next page, no cursor is added and the
        // first page is requested.
        if (this.fragment == null || this.fragment.getPagingState() == null || !this.fragment.getPagingState().isHasNext()) {
            return "";
        }
        return String.format("&%s=%s", new Object[]{"cursor", Uri.encode(this.fragment.getPagingState().getNextCursor())});
    }

    public boolean isNeedAddPhoto() {
        return this.needAddPhoto;
    }

    public void setNeedAddPhoto(boolean needAddPhoto) {
        this.needAddPhoto = needAddPhoto;
    }

    public boolean isBehindAddPhoto() {
        return this.behindAddPhoto;
    }

    public void setBehindAddPhoto(boolean behindAddPhoto) {
        this.behindAddPhoto = behindAddPhoto;
    }

    public boolean isClearOnAdd() {
        return this.clearOnAdd;
    }

    public void setClearOnAdd(boolean clearOnAdd) {
        this.clearOnAdd = clearOnAdd;
    }

    protected ProfileStickyListPhotoRequest() {
        super(null, null, 0, null);
    }
}
