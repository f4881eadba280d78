/*
 * Asks the server to verify a mobile number by POSTing it to "mobile/verify", and reads back the
 * response's "meta" object rather than a "data" value. The logBuilder field carries text from
 * submitMobile to parseMeta. As a result, one statistics log entry records both the number sent
 * and the meta code returned.
 */
package com.brinoto.login.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.Meta;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.ViewUtils;

public class VerifyMobileRequest extends AbstractRequest {
    private StringBuilder logBuilder;

    public VerifyMobileRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callback) {
        super(context, loaderManager, ViewUtils.generateId(), callback);
    }


    public void submitMobile(String mobile) {
        // A new builder for each submission keeps each log entry to one number. parseMeta relies
        // on this having run first.
        logBuilder = new StringBuilder();
        logBuilder.append("mobile:").append(mobile);
        getParams().put("mobile", mobile);
        super.load();
    }

    @Override
    protected String getPath() {
        return "mobile/verify";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseMeta(response);
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        Meta meta = response.readRootValue("meta", Meta.class);

        // Any failure while logging, such as a null logBuilder or a null meta, is caught and
        // printed, so the meta is still returned.
        try {
            logBuilder.append(" ").append("metaCode=").append(meta.getCode());
            StatisticsManager.getIntance().addLogEntries("VerifyMobileRequest", logBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return meta;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
