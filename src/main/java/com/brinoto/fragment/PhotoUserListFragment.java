/*
 * Shows, as a paged list, the users tied to one photo, whose id travels through the fragment
 * arguments. start() packs the id into a bundle and opens this fragment in its own activity.
 * onCreate reads the id back, and addCursorParam adds it as the "photo" request parameter, so each
 * page request is filtered by that photo.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.PhotoUserAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.PhotoUserListRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FollowerInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;

public class PhotoUserListFragment extends BaseListFragment<FollowerInfo> {

    private PhotoUserAdapter adapter;
    /**
     * Stays null when the fragment is opened without arguments or without the photo_id key, and is
     * then sent as a null "photo" parameter.
     */
    private String photoId;

    public static void start(Context context, String photoId, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("photo_id", photoId);
        FragmentUtils.startFragmentActivityFromView(context, PhotoUserListFragment.class,
                bundle, view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_photo_user_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against launches that bypass start() and supply no arguments.
        if (getArguments() != null) {
            photoId = getArguments().getString("photo_id");
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<FollowerInfo>> createRequest(AbstractApiCallbacks<BaseResponse<FollowerInfo>> apiCallbacks) {
        return new PhotoUserListRequest(this, ViewUtils.generateId(), apiCallbacks);
    }

    @Override
    public void addCursorParam() {
        // Runs on the request created by createRequest and relies on onCreate having already set
        // photoId.
        request.getParams().put("photo", photoId);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public PhotoUserAdapter getAdapter() {
        if (adapter == null) {
            // Created once on first use and reused for every page afterwards.
            adapter = new PhotoUserAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected String getEmptyText() {
        // Supplies the message shown when the photo has no users to list.
        return AppContext.getContext().getString(R.string.no_data);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar() {

            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.fav_user);
            }
        };
    }
}
