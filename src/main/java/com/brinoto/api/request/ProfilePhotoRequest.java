/*
 * Pages through the "photo/author" list with GET and streams each reply into a BaseResponse of
 * PhotoInfo items. getPath adds a count of 17 or 18 depending on clearOnAdd, and adds a cursor
 * only when the fragment's paging state says more pages exist. parseStreamItem finds the "photos"
 * object, and parsePhotoList reads its list, next cursor and has-next flag. The fragment also
 * names the cache file, while needAddPhoto and behindAddPhoto are only stored and returned for
 * callers.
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
import com.brinoto.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfilePhotoRequest extends AbstractStreamingRequest<BaseResponse<PhotoInfo>> {
    private boolean behindAddPhoto;
    /**
     * When set, the page size drops from 18 to 17.
     */
    private boolean clearOnAdd;
    private File cacheFile;
    /**
     * Source of the context, loader manager, paging state and cache filename; it is assigned only
     * by the constructor.
     */
    private BaseListFragment<PhotoInfo> fragment;
    private boolean needAddPhoto;

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // With clearOnAdd set and a paging state that has a next page with cursor "c1", the path
        // is "photo/author?count=17&cursor=c1".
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
        // The existing success object is reused, and one is created only when missing.
        BaseResponse<PhotoInfo> photoInfoBaseResponse = response.getSuccessObject();
        if (photoInfoBaseResponse == null) {
            photoInfoBaseResponse = new BaseResponse();
            response.setSuccessObject(photoInfoBaseResponse);
        }
        parsePhotos(jp, photoInfoBaseResponse);
    }

    @Override
    public File getCacheFile() {
        // Built once and then kept; null is returned, and the check repeated, while the fragment
        // is absent or gives an empty name.
        if (this.cacheFile == null && this.fragment != null && !TextUtils.isEmpty(this.fragment.getCacheFilename())) {
            this.cacheFile = new File(getContext().getCacheDir(), this.fragment.getCacheFilename());
        }
        return this.cacheFile;
    }

    private void parsePhotos(JsonParser jp, BaseResponse<PhotoInfo> response) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String key;
            jp.nextToken();
            // Each field is met on both its name token and its value token, so skipChildren passes
            // over object and array values of fields other than "photos", and scalars need no
            // skipping.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                key = jp.getCurrentName();
                if (key != null) {
                    if (!"photos".equals(key) || jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                        jp.skipChildren();
                    } else {
                        jp.nextToken();
                        parsePhotoList(jp,response);
                    }
                }
            }
        }
    }

    private void parsePhotoList(JsonParser jp, BaseResponse<PhotoInfo> response) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String key = jp.getCurrentName();
                if (key != null) {
                    if ("list".equals(key)) {
                        List<PhotoInfo> photoInfos = new ArrayList();
                        jp.nextToken();
                        // Each array element is read by PhotoInfo.parse; null results are dropped,
                        // and the list then replaces the response's items.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            PhotoInfo photoInfo = PhotoInfo.parse(jp);
                            if (photoInfo != null) {
                                photoInfos.add(photoInfo);
                            }
                        }
                        response.setItems(photoInfos);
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
        // Here the has-next flag, not the cursor text, decides whether the cursor is added;
        // without a fragment or paging state the first page is fetched.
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

    /**
     * Takes the context and loader manager from the fragment, whose paging state and cache
     * filename the request then follows.
     */
    protected ProfilePhotoRequest(BaseListFragment<PhotoInfo> fragment, int loaderId, AbstractApiCallbacks<BaseResponse<PhotoInfo>> callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), loaderId, callbacks);
        this.fragment = fragment;
    }
}
