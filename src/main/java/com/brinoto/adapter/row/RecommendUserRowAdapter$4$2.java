package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;

/**
 * POSTs the invite message to chat/singleMediaMsg. The target id is read from the owning dialog
 * listener.
 */
class RecommendUserRowAdapter$4$2 extends SimpleRequest {
    final RecommendUserRowAdapter$4 clickListener;

    RecommendUserRowAdapter$4$2(RecommendUserRowAdapter$4 clickListener, Context context, LoaderManager manager,
            AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.clickListener = clickListener;
    }

    @Override
    protected String getPath() {
        return "chat/singleMediaMsg";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Parameters are filled at load time, so they reflect whoever is signed in then.
     * getCurrentUser() must be non-null.
     */
    @Override
    public void load() {
        this.getParams().put("title", AppContext.getContext().getString(R.string.weixin_notify_title_1, AuthHelper.getInstance().getCurrentUser().getName()));
        this.getParams().put("content", AppContext.getContext().getString(R.string.weixin_notify_content_1));
        this.getParams().put("user", this.clickListener.userId);
        this.getParams().put("tip", AppContext.getContext().getString(R.string.invite_reward_token));
        this.getParams().put("gotoPage", PushType.Profile.getValue());
        // For uid 42 the value is "i=42".
        this.getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
        super.load();
    }
}
