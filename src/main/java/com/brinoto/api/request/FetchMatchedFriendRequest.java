/*
 * Posts a users parameter to the match-friend entity endpoint and reads the whole reply as a JSON
 * tree rather than a stream. requestForUsers stores the parameter and starts the load. parse then
 * hands the reply to parseMatchedFriends, which builds a MatchedFriendResponse from the
 * "matchFirends" node under "data".
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.MatchedFriendResponse;
import com.brinoto.service.CustomObjectMapper;

public class FetchMatchedFriendRequest extends AbstractRequest{

    private static final String TAG = FetchMatchedFriendRequest.class.getSimpleName();

    @Override
    public BaseResponse<MatchedFriendInfo> parse(ApiResponse apiResponse)
    {
        return parseMatchedFriends(apiResponse);
    }

    public FetchMatchedFriendRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks<? extends BaseResponse<MatchedFriendInfo>> abstractApiCallbacks) {
        // The loader id is fixed, so every instance uses the same loader id in the given
        // LoaderManager.
        super(context, loaderManager, R.id.request_fetch_mach_friends, abstractApiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "matchFriend/entity";
    }

    public void requestForUsers(String users)
    {
        getParams().put("users", users);
        // The users value is stored before super.load so that it is among the params when the load
        // starts.
        super.load();
    }

    public BaseResponse<MatchedFriendInfo> parseMatchedFriends(ApiResponse<BaseResponse<MatchedFriendInfo>> apiResponse)
    {
        BaseResponse<MatchedFriendInfo> baseResponse = new BaseResponse<MatchedFriendInfo>();
        // An empty response is attached first so the ApiResponse carries a success object before
        // the tree lookups run; the filled one replaces it further down.
        apiResponse.setSuccessObject(baseResponse);
        JsonNode jsonNode = apiResponse.getRootNode().get("data").get("matchFirends");

        baseResponse = new MatchedFriendResponse();
        // Each part is optional: a missing hasNext, nextCursor or list leaves that part of the
        // response at its default.
        if(jsonNode.has("hasNext"))
            baseResponse.setIsHasNext(jsonNode.get("hasNext").asBoolean());
        if (jsonNode.has("nextCursor"))
            baseResponse.setNextCursor(jsonNode.get("nextCursor").asText());
        if (jsonNode.has("list"))
            baseResponse.setItems(CustomObjectMapper.from(AppContext.getContext()).readList(jsonNode.get("list"),MatchedFriendInfo.class));
        apiResponse.setSuccessObject(baseResponse);
        return apiResponse.getSuccessObject();
    }

}
