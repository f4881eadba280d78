/*
 * Sends a POST to follow a user: setUserId stores the "user" parameter and starts the load. The
 * reply is parsed by reading the user object nested under "data" then "user", and parse simply
 * returns getUser's result.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.UserInfo;

public abstract class FollowRequest extends AbstractRequest {

    public FollowRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks) {
        // Uses a fixed loader id for every follow request.
        super(context, loaderManager, R.id.api_id_follow_request, callbacks);
    }

    /**
     * 向API服务器发送请求的模式
     */
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * 从响应中解析出User对象
     * 
     * @param response
     *            响应
     * @return User对象
     */
    public UserInfo getUser(ApiResponse<UserInfo> response) {
    	// Reads the object at data.user and maps it to UserInfo.
    	UserInfo user = response.readNestedValue("data", "user", UserInfo.class);
    	return user;
    }

    /**
     * 设置userid
     * 
     * @param userId
     */
    public void setUserId(final String userId) {
        // The parameter must be set before load, because load sends whatever parameters are
        // present at that moment.
        this.getParams().put("user", userId);
        // start request
        super.load();
    }
    
    @Override
    public Object parse(ApiResponse response) {
        return getUser(response);
    }
}
