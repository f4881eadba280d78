package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.FeedUserInfo;
import android.content.Context;
import android.content.Intent;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

/**
 * Base for lists of feed users. Subclasses supply the adapter, the fetch and the cache file. This
 * class wires refresh broadcasts and pull-to-refresh.
 */
public abstract class BaseFeedUserListFragment extends JiemoListFragment
{
  TextView emptyTextView;
  private View emptyView3;
  /**
   * Registered only between onResume and onPause, so broadcasts sent while paused are missed.
   */
  protected BroadcastReceiver refreshReceiver2 = new Anon1(this);

  protected abstract AbstractAdapter<FeedUserInfo> createAdapter();

  protected abstract void fetchData(boolean paramBoolean1, boolean paramBoolean2, FetchSchoolListCallbacks paramFetchSchoolListCallbacks);

  @Override
  public abstract String getCacheFilename();

  /**
   * The callbacks call createAdapter repeatedly to add, clear and notify. Subclasses must return
   * the same instance every time, or fetched items never reach this list.
   */
  @Override
  protected BaseAdapter getAdapter()
  {
    return createAdapter();
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_normal_list;
  }

  @Override
  protected abstract void initData();

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    this.emptyTextView = ((TextView)localView.findViewById(R.id.header_title_text));
    this.emptyView3 = localView.findViewById(R.id.empty_view3);
    setEmptyTextView(this.emptyTextView);
    return localView;
  }

  /**
   * Hook run after a refresh clears the adapter. It does nothing by default.
   */
  public void onDataChanged()
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver2);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    IntentFilter localIntentFilter = new IntentFilter("reflash_list");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver2, localIntentFilter);
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Runs after the base view setup, so the list and the views found in onCreateView already
    // exist.
    initData();
  }

  @Override
  protected void onRefresh()
  {
    // Pull-to-refresh always loads with the first flag set.
    loadData(Boolean.valueOf(true).booleanValue(), new FetchSchoolListCallbacks(this));
  }

  protected void loadData(boolean paramBoolean, FetchSchoolListCallbacks paramFetchSchoolListCallbacks)
  {
    // The second fetch flag is always false from this path.
    fetchData(paramBoolean, Boolean.valueOf(false).booleanValue(), paramFetchSchoolListCallbacks);
  }

/**
 * Handles "reflash_list". With the need-refresh extra it resets stacking and starts a refresh.
 * Without it, a list scrolled to the top refreshes, and any other list only resets stacking.
 */
private static final class Anon1 extends BroadcastReceiver
{
  final BaseFeedUserListFragment fragment;

  Anon1(BaseFeedUserListFragment paramBaseFeedUserListFragment)
  {
    this.fragment = paramBaseFeedUserListFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Broadcasts that arrive after the view is destroyed are ignored.
    if (this.fragment.getView() != null)
      if (paramIntent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", Boolean.valueOf(false)))
      {
        this.fragment.resetStackFromBottom();
        this.fragment.getPullToRefreshListView().setRefreshing();
      }
      else if (this.fragment.getPullToRefreshListView().getRefreshableView().getFirstVisiblePosition() == 0)
      {
        this.fragment.getPullToRefreshListView().setRefreshing();
      }
      else
      {
        this.fragment.resetStackFromBottom();
      }
  }
}

/**
 * Streaming callbacks for one page of feed users. needRefresh decides whether the page replaces
 * the list or extends it.
 */
public static class FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>>
{
  protected boolean needRefresh;
  final BaseFeedUserListFragment fragment;

  protected FetchSchoolListCallbacks(BaseFeedUserListFragment paramBaseFeedUserListFragment)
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
}
