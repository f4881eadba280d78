/*
 * Logs a user in with a POST to "login": perform puts the phone number (under "id") and the
 * password into the request parameters and starts the load. parse hands the response to
 * parseResult, which maps the root "data" value to a LoginResult.
 */
package com.brinoto.login.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;

public class LoginRequest extends AbstractRequest {
    public LoginRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<LoginResult> callback) {
        super(context, loaderManager, ViewUtils.generateId(), callback);
    }

    public void perform(String phoneNumber, String password) {
        // Only the phone number is logged, and only when debug logging is on; the password never
        // reaches the log.
        if (Log.debugEnabled) {
            Log.debug("LoginRequest", "perform(), phoneNumber=" + phoneNumber);
        }
        // The parameters go into the base class's params object before load is called, so they are
        // in place when the load starts.
        RequestParams requestParams = getParams();
        requestParams.put("id", phoneNumber);
        requestParams.put("password", password);
        super.load();
    }

    @Override
    protected String getPath() {
        return "login";
    }

    public LoginResult parseResult(ApiResponse<LoginResult> response) {
        LoginResult result = response.readRootValue("data", LoginResult.class);

        if (Log.debugEnabled) {
            Log.debug("LoginRequest", "result=" + result);
        }
        return result;
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
