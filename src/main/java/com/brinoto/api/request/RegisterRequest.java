/*
 * Sends a POST to the "register" path with the user's registration details as parameters and turns
 * the reply into the new user's id. register copies each RegisterInfo field into the shared
 * params, logs the attempt, and calls load(); parse then reads data.userId as a string.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.RegisterInfo;
import com.brinoto.statistics.StatisticsManager;

public class RegisterRequest extends AbstractRequest {

    @Override
    protected String getPath() {
        return "register";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseUserId(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public RegisterRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> apiCallbacks) {
        super(context, loaderManager, R.id.empty_view_3, apiCallbacks);
    }

    /**
     * Reads the nested data → userId value as a String; this is the value parse hands back.
     */
    public String parseUserId(ApiResponse<String> response){
        return response.readNestedValue("data", "userId", String.class);
    }
    public void register(RegisterInfo registerInfo) {
        RequestParams params = getParams();
        params.put("mobile",registerInfo.getMobile());
        params.put("password",registerInfo.getPassword());
        params.put("code",registerInfo.getCode());
        // Prefixing an empty string turns the gender value into text, so 1 is sent as "1".
        params.put("gender",""+registerInfo.getGender());
        params.put("name",registerInfo.getName());
        params.put("image",registerInfo.getImageUuid());
        params.put("academy",registerInfo.getAcademyUuid());
        params.put("year",registerInfo.getGrade());
        params.put("degree",registerInfo.getDegree());
        // The log entry is written before the request is loaded, so it is recorded even if the
        // request later fails.
        StatisticsManager.getIntance().addLogEntries("RegisterRequest","send register request");
        super.load();
    }

}
