/*
 * Reads the state of the superstar application with a GET to superstar/apply. Unlike the streaming
 * requests, it reads the parsed JSON tree through getRootNode and copies the data fields into a
 * new SuperstarStatusInfo. parse simply forwards to parseStatus.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.SuperstarStatusInfo;
import com.brinoto.utils.ViewUtils;

/**
 * The superstar application: GET reads its state, POST (a subclass) applies; both answer with
 * data = SuperstarStatusInfo.
 */
public class SuperstarApplyRequest extends AbstractRequest {

    public SuperstarApplyRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<SuperstarStatusInfo> callbacks) {
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "superstar/apply";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseStatus(response);
    }

    public SuperstarStatusInfo parseStatus(ApiResponse<SuperstarStatusInfo> response) {
        // Needs a tree-backed response; StreamingApiResponse.getRootNode returns null.
        JsonNode data = response.getRootNode().get("data");
        // Missing or JSON-null data gives null rather than a status with default values.
        if (data == null || data.isNull()) {
            return null;
        }
        SuperstarStatusInfo info = new SuperstarStatusInfo();
        // path returns a missing node for absent keys, so asInt gives 0 and asBoolean gives false
        // instead of throwing. For example, data {"star":true} yields state 0, star true and every
        // other flag false.
        info.setSuperstarState(data.path("superstarState").asInt());
        info.setStar(data.path("star").asBoolean());
        info.setInfo(data.path("info").asBoolean());
        info.setPhoto(data.path("photo").asBoolean());
        info.setFootprint(data.path("footprint").asBoolean());
        info.setPost(data.path("post").asBoolean());
        return info;
    }
}
