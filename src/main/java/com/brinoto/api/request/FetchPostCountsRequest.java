/*
 * Posts a posts parameter to the post-counts endpoint and reads the reply as a JSON tree.
 * requestForPosts stores the parameter and starts the load. parse hands the reply to parseCounts,
 * which maps the "list" array under "data" into PostCountInfo items.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostCountInfo;
import com.brinoto.service.CustomObjectMapper;

public class FetchPostCountsRequest extends AbstractRequest {

    @Override
    public BaseResponse<PostCountInfo> parse(ApiResponse apiResponse)
    {
        return parseCounts(apiResponse);
    }

    public FetchPostCountsRequest(Context context, LoaderManager loaderManager, int key,
            AbstractApiCallbacks abstractApiCallbacks) {
        super(context, loaderManager, key, abstractApiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "post/counts";
    }

    public void requestForPosts(String posts)
    {
        // The posts value is stored before super.load so that it is among the params when the load
        // starts.
        getParams().put("posts", posts);
        super.load();
    }

    public BaseResponse<PostCountInfo> parseCounts(ApiResponse<BaseResponse<PostCountInfo>> apiResponse)
    {
        BaseResponse<PostCountInfo> baseResponse = new BaseResponse<PostCountInfo>();
        // An empty response is attached before the tree is read and is swapped for the filled one
        // at the end.
        apiResponse.setSuccessObject(baseResponse);
        JsonNode jsonNode = apiResponse.getRootNode().get("data");
        baseResponse = new BaseResponse<PostCountInfo>();
        // Without a "list" node, the returned response has no items set.
        if (jsonNode.has("list"))
            baseResponse.setItems(CustomObjectMapper.from(AppContext.getContext()).readList(jsonNode.get("list"),PostCountInfo.class));
        apiResponse.setSuccessObject(baseResponse);
        return apiResponse.getSuccessObject();
    }
}
