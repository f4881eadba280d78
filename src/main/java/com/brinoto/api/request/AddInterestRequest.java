/*
 * Posts one or more interest names to interest/add and returns the reply's root meta. Both entry
 * points put a single "interests" param and then go through the overridden load(), which raises
 * two global flags before the loader starts.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;

import java.util.List;

public class AddInterestRequest extends AbstractRequest<Meta> {
    @Override
    public Meta parse(ApiResponse<Meta> response) {
        return parseMeta(response);
    }

    public AddInterestRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks) {
        super(context, loaderManager, R.id.api_add_interest, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "interest/add";
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        return response.readRootValue("meta", Meta.class);
    }

    public void addInterestList(List<String> interestsNames) {
        StringBuilder builder = new StringBuilder();
        for (String name : interestsNames) {
            builder.append(name).append(",");
        }
        // Joins the names with commas and cuts the trailing one: [a, b] builds "a,b," and becomes
        // "a,b". An empty list sends an empty string.
        String names = builder.length() == 0 ? "" : builder.toString().substring(0, builder.length() - 1);
        getParams().put("interests", names);
        load();
    }

    public void addInterest(String name) {
        getParams().put("interests", name);
        load();
    }

    @Override
    public void load() {
        // The flags are raised before the request starts, so they stay set even if the request
        // later fails.
        Variables.addFlag(4096);
        Variables.addFlag(4);
        super.load();
    }
}
