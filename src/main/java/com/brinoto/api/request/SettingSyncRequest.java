/*
 * Syncs one boolean push setting with a POST to "config/boolean", sending the setting's key and
 * value, and returns the reply's top-level "meta" object as the result.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.Meta;
import com.brinoto.pushsetting.PushSettingType;
import com.brinoto.utils.ViewUtils;

public class SettingSyncRequest extends AbstractRequest{

    @Override
    public Object parse(ApiResponse response) {
        return parseMeta(response);
    }


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public SettingSyncRequest(Context context, LoaderManager loaderManager,AbstractApiCallbacks<Meta> apiCallbacks) {
        // Takes its id from ViewUtils.generateId() instead of a fixed resource id.
        super(context, loaderManager, ViewUtils.generateId(), apiCallbacks);
    }

    /**
     * Lets the caller choose the id and pass untyped callbacks.
     */
    public SettingSyncRequest(Context context, LoaderManager loaderManager,int actionId,AbstractApiCallbacks apiCallbacks) {
        super(context,loaderManager,actionId,apiCallbacks);
    }



    @Override
    protected String getPath() {
        return "config/boolean";
    }

    public Meta parseMeta(ApiResponse<Meta> response){
        return response.readRootValue("meta", Meta.class);
    }

    public void updateSetting(Boolean flag,PushSettingType type){
        RequestParams params = getParams();
        // The key comes from the PushSettingType; the flag is sent as text, so true becomes "true"
        // and a null flag becomes "null".
        params.put("key",type.getValue());
        params.put("value",String.valueOf(flag));
        super.load();
    }



}
