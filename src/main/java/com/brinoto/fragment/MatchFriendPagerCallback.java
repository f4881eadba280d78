/*
 * Refills MatchFriendPagerFragment's pager adapter from a string-item response. Any non-null
 * result first clears the adapter. If items came back, they are added and the adapter is
 * reattached to the view pager. If the list is empty, MatchFriendNoResultFragment is opened and
 * the current activity finishes.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;

class MatchFriendPagerCallback extends AbstractStreamingApiCallbacks<BaseResponse<String>> {
    final MatchFriendPagerFragment fragment;

    MatchFriendPagerCallback(MatchFriendPagerFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(BaseResponse<String> result) {
        if(result != null){
            fragment.getPagerAdapter().clear();
            if(!CollectionUtils.isEmpty(result.getItems())){
                fragment.getPagerAdapter().addAll(result.getItems());
                // Setting the adapter again makes the view pager rebuild its pages from the
                // refilled data.
                fragment.viewPager.setAdapter(fragment.getPagerAdapter());
                fragment.getPagerAdapter().notifyDataSetChanged();
            }else{
                fragment.getPagerAdapter().clear();
                fragment.getPagerAdapter().notifyDataSetChanged();
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), MatchFriendNoResultFragment.class, null, null);
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<String>> response) {
        // Notified on each response passed here, so the pager also refreshes when no success
        // result is delivered.
        fragment.getPagerAdapter().notifyDataSetChanged();
        super.onResponse(response);
    }
}
