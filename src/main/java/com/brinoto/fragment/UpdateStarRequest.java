/*
 * POST request to the user/info/updateStar path carrying a single name parameter taken from the
 * constructor.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

class UpdateStarRequest extends SimpleRequest{

    final ProfileEditFragment fragment;
    final String name;
    UpdateStarRequest(ProfileEditFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String name){
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public HttpMethod getMethod(){
        return HttpMethod.POST;
    }

    @Override
    protected String getPath(){
        return "user/info/updateStar";
    }

    @Override
    public void load() {
        // The name goes into the params just before the base load, so it is in place when the
        // request is built and sent.
        this.getParams().put("name", this.name);
        super.load();
    }
}
