/*
 * Base for feed requests that stream a BaseResponse of PostInfo items over GET and page through
 * results with the cursor held by the attached list fragment. The protected constructor passes a
 * null context, loader manager and callbacks and a zero id to the streaming base.
 */
package com.brinoto.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;

public abstract class FeedRequest extends AbstractStreamingRequest<BaseResponse<PostInfo>> {
    protected JiemoListFragment listFragment;

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final String getNextCursorIdString() {
        // Gives "&cursor=" plus the encoded cursor, for appending to a URL, or "" when there is no
        // fragment, no paging state or an empty cursor; e.g. cursor "a b" gives "&cursor=a%20b".
        return listFragment != null && listFragment.getPagingState() != null && !TextUtils.isEmpty(listFragment.getPagingState().getNextCursor()) ?
                String.format("&%s=%s", "cursor", Uri.encode(listFragment.getPagingState().getNextCursor())) : "";
    }

    protected FeedRequest() {
        super(null, null, 0, null);
    }
}
