package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FeedUserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

/**
 * Streaming callbacks for one page of feed users. needRefresh decides whether the page replaces
 * the list or extends it.
 */
public class BaseFeedUserListFragment$FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>>
{
  protected boolean needRefresh;
  final BaseFeedUserListFragment fragment;

  protected BaseFeedUserListFragment$FetchSchoolListCallbacks(BaseFeedUserListFragment paramBaseFeedUserListFragment)
  {
    this.fragment = paramBaseFeedUserListFragment;
  }

  protected void setNeedRefresh(boolean paramBoolean)
  {
    this.needRefresh = paramBoolean;
  }

  @Override
  protected void onResponse(ApiResponse<BaseResponse<FeedUserInfo>> paramApiResponse)
  {
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
    // The adapter is notified on every response before the base class handles it.
    this.fragment.createAdapter().notifyDataSetChanged();
    super.onResponse(paramApiResponse);
  }

  @Override
  public void onLoadEnd()
  {
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
    // Runs at the end of each load. It clears the loading flag and stops the pull-to-refresh
    // indicator.
    this.fragment.setLoading(Boolean.valueOf(false));
    this.fragment.completeRefresh();
  }

  @Override
  public void onLoadStart()
  {
    this.fragment.setLoading(Boolean.valueOf(true));
  }

  @Override
  protected void onSuccess2(BaseResponse<FeedUserInfo> paramBaseResponse)
  {
    // On a refresh, the old items and the cursor are dropped before the new page is applied.
    if (this.needRefresh)
    {
      this.fragment.createAdapter().clear();
      this.fragment.getPagingState().setNextCursor(null);
      this.fragment.onDataChanged();
    }
    // The server's paging state replaces the local one, so the next page continues from its
    // cursor.
    this.fragment.setPagingState(paramBaseResponse.getPagingState());
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onSuccess(), getPagingState()=" + this.fragment.getPagingState() + ", feedsResponse.getItems()=" + paramBaseResponse.getItems() + ", mPagingState.isHasNext()=" + this.fragment.getPagingState().isHasNext() + ", isResumed()=" + this.fragment.isResumed() + ", getView()=" + this.fragment.getView());
    if (!CollectionUtils.isEmpty(paramBaseResponse.getItems()))
    {
      this.fragment.createAdapter().addAll(paramBaseResponse.getItems());
      if (this.needRefresh)
        this.needRefresh = Boolean.valueOf(false);
      this.fragment.setRefreshing(this.fragment.getPagingState().isHasNext());
    }
    else
    {
      // An empty page ends paging: refreshing stops and scrolling is enabled.
      this.fragment.scrollEnabled = Boolean.valueOf(true);
      this.fragment.setRefreshing(Boolean.valueOf(false));
    }
    // The adapter data changes even without a view. Only the redraw, the empty view and the
    // load-more footer wait for one.
    if (this.fragment.getView() != null)
    {
      this.fragment.createAdapter().notifyDataSetChanged();
      this.fragment.updateEmptyView();
      this.fragment.setShowLoadMore2(this.fragment.isRefreshing());
    }
  }
}
