package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

/**
 * Callbacks for one interest search. They feed result pages into the fragment's adapter and paging
 * state.
 */
public class SearchInterestFragment$FetchInterestListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<InterestInfo>> {
        /**
         * When true, the first successful page replaces what the adapter holds. It is then reset
         * so later pages append.
         */
        protected boolean clearOnAdd;

        protected SearchInterestFragment$FetchInterestListCallbacks(SearchInterestFragment fragment) {
            this.fragment = fragment;
        }
        final SearchInterestFragment fragment;

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }

        @Override
        protected void onResponse(
                ApiResponse<BaseResponse<InterestInfo>> response) {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestFail(), getPagingState()=" + fragment.getPagingState());
            }

            // The adapter is refreshed before the base class handles the response.
            fragment.getInterestAdapter().notifyDataSetChanged();
            super.onResponse(response);
        }

        @Override
        public void onLoadEnd() {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestFinished(), getPagingState()=" + fragment.getPagingState());
            }
            fragment.setLoading(false);
            fragment.isLoadMoreEnabled();
        }

        @Override
        public void onLoadStart() {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestStart(), getPagingState()=" + fragment.getPagingState());
            }
            fragment.setLoading(true);
        }

        @Override
        protected void onSuccess2(BaseResponse<InterestInfo> result) {
            // A null result changes nothing: the list, paging state and empty view keep their
            // state.
            if (result != null) {
                fragment.setPagingState(result.getPagingState());
                if (Log.debugEnabled) {
                    Log.debug("SearchFragment", "onSuccess(), getPagingState()=" + fragment.getPagingState() + ", feedsResponse.getItems()="
                            + result.getItems() + ", mPagingState.isHasNext()=" + fragment.getPagingState().isHasNext());
                }
                if(clearOnAdd){
                    fragment.getInterestAdapter().clear();
                    clearOnAdd = false;
                }
                // Any non-null result, even an empty one, expands the header padding.
                fragment.expandPadding();
                if (!CollectionUtils.isEmpty(result.getItems())) {
                    fragment.getInterestAdapter().addAll(result.getItems());
                    fragment.getInterestAdapter().notifyDataSetChanged();
                    // Refreshing mirrors hasNext, and load-more visibility below follows it.
                    fragment.setRefreshing(fragment.getPagingState().isHasNext());
                } else {
                    // An empty page clears all results, even after earlier pages were added.
                    fragment.getInterestAdapter().clear();
                    fragment.getInterestAdapter().notifyDataSetChanged();
                }
                // Runs after the adapter holds its new items, because the empty view and footer
                // read its count.
                fragment.updateEmptyView();
                fragment.setShowLoadMore2(fragment.isRefreshing());
            }

        }

    }
