/*
 * Loads the mood-post list with a GET. Each streamed reply is parsed into a fresh BaseResponse of
 * PostInfo, and every parsed post is saved into PostStore along the way. Parsing is handed to a
 * BaseResponseUtils subclass that reads the "posts" field and calls parsePost for each item. When
 * built from a BaseListFragment, the fragment's paging cursor is added to the path; the
 * constructor taking a plain Fragment leaves no fragment, so no cursor is sent.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.service.PostStore;
import com.brinoto.utils.BaseResponseUtils;

import java.io.IOException;

public class FetchPostListRequest extends AbstractStreamingRequest<BaseResponse<PostInfo>> {
    /**
     * Set only by the BaseListFragment constructor; the other constructor leaves it null, which
     * getNextCursorIdString treats as no cursor.
     */
    private BaseListFragment fragment;

    public FetchPostListRequest(BaseListFragment fragment, LoaderManager loaderManager,
            AbstractApiCallbacks<BaseResponse<PostInfo>> abstractApiCallbacks) {
        super(fragment.getActivity(), loaderManager, R.id.request_fetch_post_list,
                abstractApiCallbacks);
        this.fragment = fragment;
    }

    public FetchPostListRequest(Fragment fragment, LoaderManager loaderManager,
            AbstractApiCallbacks<BaseResponse<PostInfo>> abstractApiCallbacks) {
        super(fragment.getActivity(), loaderManager, R.id.request_fetch_post_list,
                abstractApiCallbacks);
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser parser, StreamingApiResponse<BaseResponse<PostInfo>> response) throws JsonParseException {
        // A new BaseResponse is set on each call, replacing any earlier success object rather than
        // adding to it.
        response.setSuccessObject(new BaseResponseUtils(parser) {
            @Override
            public Object parseItem(JsonParser jsonParser) {
                return parsePost(jsonParser);
            }

            @Override
            public String getJsonFildName() {
                return "posts";
            }

            public PostInfo parsePost(JsonParser parser) {
                PostInfo postInfo = null;
                try {
                    // The post is stored right after parsing. An IOException skips the store,
                    // prints the trace and yields null for that item.
                    postInfo = PostInfo.parse(parser);
                    PostStore.from(AppContext.getContext()).savePost(postInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                    postInfo = null;
                }
                return postInfo;
            }
        }.getResponse());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // With cursor "c1" in the fragment's paging state the path is
        // "post/mood/list?count=20&cursor=c1"; without one it ends at "?count=20".
        return String.format("%s%s%s", getBasePath(), getCountQuery(), getNextCursorIdString());
    }

    protected String getBasePath() {
        return "post/mood/list";
    }

    protected String getCountQuery() {
        return String.format("?%s=%s", "count", 20);
    }

    public String getNextCursorIdString() {
        return fragment != null && fragment.getPagingState() != null
                && !TextUtils.isEmpty(fragment.getPagingState().getNextCursor()) ? String.format(
                "&%s=%s", "cursor", fragment.getPagingState().getNextCursor()) : "";
    }

}
