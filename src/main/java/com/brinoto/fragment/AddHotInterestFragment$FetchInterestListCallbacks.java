package com.brinoto.fragment;

import android.view.View;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

/**
 * Loads hot interests into the pager adapter. On failure it clears the pages and shows the error
 * view, and a tap on the title-left button retries.
 */
public class AddHotInterestFragment$FetchInterestListCallbacks
    extends AbstractStreamingApiCallbacks<BaseResponse<InterestInfo>>
{
    final AddHotInterestFragment fragment;

    protected AddHotInterestFragment$FetchInterestListCallbacks(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd()
    {
        if (com.brinoto.utils.Log.debugEnabled)
            com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
    }

    @Override
    public void onLoadStart()
    {
        if (com.brinoto.utils.Log.debugEnabled)
            com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onRequestStart(), getPagingState()=" + this.fragment.getPagingState());
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<InterestInfo>> response)
    {
        com.brinoto.utils.Log.warn("AddHotHobbyFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
        // Old interests are cleared on failure, so the error view shows instead of stale pages.
        this.fragment.getPagerAdapter().clearInterests();
        this.fragment.getPagerAdapter().notifyDataSetChanged();
        this.fragment.emptyView.setVisibility(View.VISIBLE);
        super.onResponse(response);
    }

    @Override
    protected void onSuccess2(BaseResponse<InterestInfo> interestResponse)
    {
        // A null response leaves the pages and paging state unchanged.
        if (interestResponse != null)
        {
            // Paging state is stored before the debug log, which reads isHasNext from it.
            AddHotInterestFragment.access$5600(this.fragment, interestResponse.getPagingState());

            if (com.brinoto.utils.Log.debugEnabled)
                com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onSuccess(), getPagingState()=" + this.fragment.getPagingState() + ", feedsResponse.getItems()=" + interestResponse.getItems() + ", mPagingState.isHasNext()=" + this.fragment.getPagingState().isHasNext());
            // Cleared before adding, so a reload replaces the pages rather than appending.
            this.fragment.getPagerAdapter().clearInterests();
            if (!CollectionUtils.isEmpty(interestResponse.getItems()))
            {
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.getPagerAdapter().addInterests(interestResponse.getItems());
                this.fragment.bindPagerAdapter();
                // The pointer is set up from the same item list the adapter just received.
                AddHotInterestFragment.access$6300(this.fragment, interestResponse.getItems());
                this.fragment.getPagerAdapter().notifyDataSetChanged();
            }else{
                this.fragment.getPagerAdapter().clearInterests();
                this.fragment.bindPagerAdapter();
                this.fragment.getPagerAdapter().notifyDataSetChanged();
            }
        }
    }
}
