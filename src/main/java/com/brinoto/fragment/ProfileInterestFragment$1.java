package com.brinoto.fragment;

import android.view.View;

import com.brinoto.api.ApiResponse;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;

    /**
     * Callbacks for the interest list request. They drive the fragment's adapter, progress bar and
     * loading state through a kept reference to the fragment.
     */
    class ProfileInterestFragment$1
            extends BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>
            .ApiCallBack
    {
        ProfileInterestFragment$1(ProfileInterestFragment fragment)
        {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<InterestInfo>> apiResponse)
        {
            super.onResponse(apiResponse);
            fragment.finishLoading();
        }

        @Override
        protected void onSuccess(BaseResponse<InterestInfo> baseResponse)
        {
            // Captured before setClearOnAdd(false) resets it, so onApiResponse still learns that
            // this response replaced the list.
            boolean flag = isClearOnAdd();
            if (isClearOnAdd())
            {
                fragment.getInterestAdapter().clear();
                setClearOnAdd(false);
            }
            fragment.getInterestAdapter().getItemCount();
            // A null or empty response keeps the old paging state and skips onApiResponse. If
            // clearing was pending, the adapter has already been emptied above.
            if (baseResponse != null && !CollectionUtils.isEmpty(baseResponse.getItems()))
            {
                fragment.pagingState = baseResponse.getPagingState();
                fragment.onApiResponse(this, baseResponse, flag);
            }
            fragment.getInterestAdapter().notifyDataSetChanged();
            fragment.updateEmptyView();
            fragment.finishLoading();
            // Brings emptyView2 in line with the final list.
            fragment.onLoadMoreRequested();
        }

        @Override
        public void onLoadEnd()
        {
            super.onLoadEnd();
            fragment.setLoading(false);
            // progressBar is assigned in onViewInflated, so these callbacks need the view to be
            // inflated first.
            fragment.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadStart()
        {
            super.onLoadStart();
            fragment.setLoading(true);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }

        final ProfileInterestFragment fragment;
    }
