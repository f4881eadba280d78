/*
 * Shows recommended users in a horizontal RecyclerView whose items have a fixed width taken from a
 * dimension resource. setData hands a new list to the adapter and refreshes the whole list.
 * deleteFriend sends a POST to "friend/delete" with the user's id through a SimpleRequest bound to
 * the fragment's activity and loader manager. Any response is passed to the shared error display.
 * The package-private fragment field must be set first, or deleteFriend returns without acting.
 */
package com.brinoto.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;

import java.util.List;

public class TimeLineRecommendLayout extends LinearLayout {

    /**
     * Simple name of the runtime class, so a subclass reports its own name.
     */
    public final String className = this.getClass().getSimpleName();
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    /**
     * Assigned by package code; while null, deleteFriend silently does nothing.
     */
    Fragment fragment;

    public TimeLineRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TimeLineRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.recommend_grids);
        RecyclerViewWrapLayoutManager layoutManager = new RecyclerViewWrapLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setFixWidth(ViewUtils.getDimensionPixelSize(getContext(), R.dimen.timeline_friend_item_width));
        // The adapter is given this layout, so it can reach package methods such as deleteFriend.
        adapter = new RecommendAdapter(this, null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    void setData(List<RecommendUserInfo> infos) {
        adapter.setUsers(infos);
        // Notifies a full data change rather than individual item changes.
        adapter.notifyDataSetChanged();
    }

    final void deleteFriend(final UserInfo userInfo) {
        if (fragment == null) {
            return;
        }
        SimpleRequest request = new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta data) {
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        // Every response goes to showResponseError with this layout's context.
                        ResponseMessage.showResponseError(TimeLineRecommendLayout.this.getContext(), response);
                    }
                }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "friend/delete";
            }
        };
        // The user id is sent as the "user" parameter.
        request.getParams().put("user", userInfo.getId());
        request.load();
    }
}
