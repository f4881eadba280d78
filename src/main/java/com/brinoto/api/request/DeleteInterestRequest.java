/*
 * Posts interest ids to interest/delete and returns the reply's root meta. deleteInterests takes
 * the ids as one string, puts it under "interests" and raises a global flag before loading.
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

public class DeleteInterestRequest extends AbstractRequest<Meta> {
    @Override
    public Meta parse(ApiResponse<Meta> response) {
        return parseMeta(response);
    }

    public DeleteInterestRequest(final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks<Meta> callbacks) {
        super(context, loaderManager, R.id.api_delete_interest, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "interest/delete";
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        return response.readRootValue("meta", Meta.class);
    }

    public void deleteInterests(String ids) {
        getParams().put("interests", ids);
        // Only flag 4096 is raised here, while AddInterestRequest.load also raises 4. The flag is
        // set before the request starts, so it stays set even if the request fails.
        Variables.addFlag(4096);
        super.load();
    }
}
