/*
 * Shares the GET method and cursor building for post feed requests whose path and parsing are left
 * to subclasses; the cursor is read from the fragment field.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;

public abstract class PostSingleFeedRequest extends AbstractStreamingRequest<BaseResponse<PostInfo>> {
    protected JiemoListFragment fragment;

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final String getNextCursorIdString() {
        // Yields "" when there is no fragment, no paging state or no cursor, and otherwise
        // "&cursor=" followed by the encoded cursor.
        return (this.fragment == null || this.fragment.getPagingState() == null || TextUtils.isEmpty(this.fragment.getPagingState().getNextCursor())) ? "" : String.format("&%s=%s", new Object[]{"cursor", Uri.encode(this.fragment.getPagingState().getNextCursor())});
    }

    protected PostSingleFeedRequest() {
        super(null, null, 0, null);
    }
}
