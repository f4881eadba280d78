/*
 * Sends a POST to password/mobile/update with the old and new passwords, each passed through
 * Utils.encodePassword first. It returns the reply's root "data" value as a String. updatePassword
 * fills both parameters and then loads, and parse hands the response to parseString.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;

public class UpdatePasswordMobileRequest extends AbstractRequest {
    @Override
    public Object parse(ApiResponse response) {
        return parseString(response);
    }

    public UpdatePasswordMobileRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> callbacks)
    {
        super(context, loaderManager, ViewUtils.generateId(), callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getPath()
    {
        return "password/mobile/update";
    }

    public String parseString(ApiResponse<String> response)
    {
        // Reads "data" directly under the root as a plain string, not a nested object as the
        // user-info requests do.
        return response.readRootValue("data", String.class);
    }

    public void updatePassword(String oldPassword, String newPassword)
    {
        RequestParams params = getParams();
        // Raw passwords are not put in params; each one is encoded before it is stored, so both
        // travel in the same form.
        params.put("oldpassword", Utils.encodePassword(oldPassword));
        params.put("newpassword", Utils.encodePassword(newPassword));
        super.load();
    }
}
