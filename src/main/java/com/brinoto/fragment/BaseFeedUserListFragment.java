/*
 * Base for paged, pull-to-refresh lists of FeedUserInfo. Subclasses supply the adapter, the cache
 * file name, initData (run once the view exists) and fetchData. Loads report to
 * FetchSchoolListCallbacks, which toggles the loading flag, clears the list when a refresh is
 * flagged, stores the server's paging state and appends items. While the fragment is resumed, a
 * local broadcast receiver listens for the "reflash_list" action and either refreshes the list or
 * calls resetStackFromBottom.
 */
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

public abstract class BaseFeedUserListFragment extends JiemoListFragment
{
  TextView emptyTextView;
  private View emptyPlaceholderView;
  protected BroadcastReceiver refreshReceiver = new RefreshListReceiver(this);

  /**
   * Called for every adapter access, including clear, addAll and notifyDataSetChanged in
   * FetchSchoolListCallbacks. An implementation must return the same adapter each time.
   */
  protected abstract AbstractAdapter<FeedUserInfo> createAdapter();

  protected abstract void fetchData(boolean clearOnAdd, boolean readCache, FetchSchoolListCallbacks callbacks);

  @Override
  public abstract String getCacheFilename();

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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The header_title_text view serves as the empty-list text.
    this.emptyTextView = ((TextView)rootView.findViewById(R.id.header_title_text));
    this.emptyPlaceholderView = rootView.findViewById(R.id.empty_view3);
    setEmptyTextView(this.emptyTextView);
    return rootView;
  }

  public void onDataChanged()
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Paired with the registration in onResume, so refresh broadcasts are handled only while the
    // fragment is resumed.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    IntentFilter filter = new IntentFilter("reflash_list");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, filter);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    initData();
  }

  /**
   * Each refresh gets new callbacks, whose needRefresh starts false until setNeedRefresh is
   * called.
   */
  @Override
  protected void onRefresh()
  {
    loadData(true, new FetchSchoolListCallbacks(this));
  }

  /**
   * Never reads the cache, because readCache is always false here.
   */
  protected void loadData(boolean clearOnAdd, FetchSchoolListCallbacks callbacks)
  {
    fetchData(clearOnAdd, false, callbacks);
  }

/**
 * Ignores broadcasts until the fragment has a view. With the need-refresh extra it resets the
 * stack and starts refreshing. Without the extra it refreshes only when the first row is visible,
 * and otherwise only calls resetStackFromBottom.
 */
private static final class RefreshListReceiver extends BroadcastReceiver
{
  final BaseFeedUserListFragment fragment;

  RefreshListReceiver(BaseFeedUserListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (this.fragment.getView() != null)
      if (intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false))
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

public static class FetchSchoolListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>>
{
  protected boolean needRefresh;
  final BaseFeedUserListFragment fragment;

  protected FetchSchoolListCallbacks(BaseFeedUserListFragment fragment)
  {
    this.fragment = fragment;
  }

  protected void setNeedRefresh(boolean needRefresh)
  {
    this.needRefresh = needRefresh;
  }

  @Override
  protected void onResponse(ApiResponse<BaseResponse<FeedUserInfo>> response)
  {
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
    // Notifies the adapter on every response before the parent class handles it.
    this.fragment.createAdapter().notifyDataSetChanged();
    super.onResponse(response);
  }

  @Override
  public void onLoadEnd()
  {
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
    // Clears the loading flag and completes the refresh after each load.
    this.fragment.setLoading(false);
    this.fragment.completeRefresh();
  }

  @Override
  public void onLoadStart()
  {
    this.fragment.setLoading(true);
  }

  @Override
  protected void onSuccessResult(BaseResponse<FeedUserInfo> response)
  {
    // A flagged refresh empties the adapter, drops the old cursor and calls onDataChanged before
    // the new paging state is stored.
    if (this.needRefresh)
    {
      this.fragment.createAdapter().clear();
      this.fragment.getPagingState().setNextCursor(null);
      this.fragment.onDataChanged();
    }
    this.fragment.setPagingState(response.getPagingState());
    if (Log.debugEnabled)
      Log.debug("BaseFeedUserListFragment", "onSuccess(), getPagingState()=" + this.fragment.getPagingState() + ", feedsResponse.getItems()=" + response.getItems() + ", mPagingState.isHasNext()=" + this.fragment.getPagingState().isHasNext() + ", isResumed()=" + this.fragment.isResumed() + ", getView()=" + this.fragment.getView());
    // needRefresh is cleared only when items arrive, so an empty result leaves it set for the next
    // success. Example: 20 items with hasNext true are appended and refreshing stays true.
    if (!CollectionUtils.isEmpty(response.getItems()))
    {
      this.fragment.createAdapter().addAll(response.getItems());
      if (this.needRefresh)
        this.needRefresh = false;
      this.fragment.setRefreshing(this.fragment.getPagingState().isHasNext());
    }
    else
    {
      // An empty page re-enables scrolling and turns refreshing off.
      this.fragment.scrollEnabled = true;
      this.fragment.setRefreshing(false);
    }
    // View updates are skipped when there is no view. The load-more footer then follows
    // isRefreshing, so it shows only while hasNext was true.
    if (this.fragment.getView() != null)
    {
      this.fragment.createAdapter().notifyDataSetChanged();
      this.fragment.updateEmptyView();
      this.fragment.setShowLoadMore(this.fragment.isRefreshing());
    }
  }
}
}
