/*
 * Abstract base for posting a user id under "user"; the subclass supplies the path. blockUser
 * stores the id and loads through super.load(), because this class's own load() is a deprecated
 * no-op. When parsing on the user/info/block path, the stored user's session is removed from the
 * local database before the root meta is returned.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.Meta;
import com.brinoto.utils.StringUtils;

public abstract class BlockRequest extends AbstractRequest<Meta> {

    private String userId;

    @Override
    public Meta parse(ApiResponse<Meta> response) {
        return parseMeta(response);
    }

    public BlockRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> callbacks) {
        super(context, loaderManager, R.id.api_block_or_unblock, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        //屏蔽用户时，移除用户消息
        if (StringUtils.equalsNullSafe((CharSequence) getPath(), (CharSequence) "user/info/block")) {
            DatabaseManager.getInstance(AppContext.getContext()).removeUserSession(userId);
        }

        return response.readRootValue("meta", Meta.class);
    }

    @Override
    @Deprecated
    public void load() {
    }

    public void blockUser(String userId) {
        this.userId = userId;
        getParams().put("user", userId);
        super.load();
    }

}
