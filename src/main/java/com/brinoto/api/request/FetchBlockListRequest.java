/*
 * Base for block list requests that stream a BaseResponse of UserInfo over GET and build the
 * paging cursor query from a list fragment.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;

public abstract class FetchBlockListRequest extends AbstractStreamingRequest<BaseResponse<UserInfo>> {
    /**
     * When null, getNextCursorIdString returns an empty string.
     */
    private JiemoListFragment listFragment;

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public String getNextCursorIdString() {
        // A missing fragment, missing paging state or empty cursor yields "", so no cursor
        // parameter is added.
        if (this.listFragment == null || listFragment.getPagingState() == null || TextUtils.isEmpty(listFragment.getPagingState().getNextCursor())) {
            return "";
        }
        // E.g. cursor "x/y" becomes "&cursor=x%2Fy".
        return String.format("&%s=%s", "cursor", Uri.encode(listFragment.getPagingState().getNextCursor()));
    }

    protected FetchBlockListRequest() {
        super(null, null, 0, null);
    }
}
