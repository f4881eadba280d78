/*
 * Verifies a phone number with an SMS-style code by POSTing to v2/mobile/verify/code through the
 * AbstractRequest loader machinery, and turns the reply into a LoginResult for the callbacks given
 * at construction. A caller builds the request and then calls verifyCode, which fills the
 * parameters and starts the load. parse reads the result from the response's data field.
 */
package com.brinoto.fragment.new_login.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.utils.ViewUtils;

public class RegisterVerifyCodeRequest extends AbstractRequest {

    public RegisterVerifyCodeRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<LoginResult> callbacks) {
        // The loader id comes from ViewUtils.generateId rather than a fixed constant passed by the
        // caller.
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    protected String getPath() {
        return "v2/mobile/verify/code";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Both keys are put into the RequestParams from getParams() before super.load() is called, so
     * the load starts with mobile and code already set.
     */
    public void verifyCode(String phoneNumber, String code) {
        RequestParams params = getParams();
        params.put("mobile", phoneNumber);
        params.put("code", code);
        super.load();
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseLoginResult(response);
    }

    public LoginResult parseLoginResult(ApiResponse<LoginResult> response){
        // Only the root "data" value is read and mapped to LoginResult; other root fields of the
        // response are ignored here.
        return response.readRootValue("data", LoginResult.class);
    }
}
