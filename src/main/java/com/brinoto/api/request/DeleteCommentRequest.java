/*
 * Posts a comment id to post/comment/delete and returns the updated comment count read from
 * data.commentCount.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class DeleteCommentRequest extends AbstractRequest<Integer> {
    @Override
    public Integer parse(ApiResponse<Integer> response) {
        return parseCommentCount(response);
    }

    public DeleteCommentRequest(final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks<Integer> callbacks) {
        super(context, loaderManager, R.id.api_delete_comment, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "post/comment/delete";
    }

    public Integer parseCommentCount(ApiResponse<Integer> response) {
        // A null response yields 0; otherwise the count is read as the nested data.commentCount
        // value.
        if(response!=null) {
            return Integer.valueOf(response.readNestedValue("data", "commentCount", Integer.class));
        }else{
            return 0;
        }
    }

    public void deleteComment(String commentId) {
        // A null or empty id starts no load, so the callbacks hear nothing for that call.
        if (!TextUtils.isEmpty(commentId)) {
            getParams().put("comment", commentId);
            super.load();
        }
    }
}
