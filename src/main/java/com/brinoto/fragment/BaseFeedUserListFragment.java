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

import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.FeedUserInfo;

/**
 * Base for lists of feed users. Subclasses supply the adapter, the fetch and the cache file. This
 * class wires refresh broadcasts and pull-to-refresh.
 */
public abstract class BaseFeedUserListFragment extends JiemoListFragment
{
  private TextView emptyTextView;
  private View emptyView3;
  /**
   * Registered only between onResume and onPause, so broadcasts sent while paused are missed.
   */
  protected BroadcastReceiver refreshReceiver2 = new BaseFeedUserListFragment$1(this);

  protected abstract AbstractAdapter<FeedUserInfo> createAdapter();

  protected abstract void fetchData(boolean paramBoolean1, boolean paramBoolean2, BaseFeedUserListFragment$FetchSchoolListCallbacks paramFetchSchoolListCallbacks);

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
    return 2130903162;
  }

  @Override
  protected abstract void initData();

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    this.emptyTextView = ((TextView)localView.findViewById(2131623953));
    this.emptyView3 = localView.findViewById(2131623944);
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
    loadData(Boolean.valueOf(true).booleanValue(), new BaseFeedUserListFragment$FetchSchoolListCallbacks(this));
  }

  protected void loadData(boolean paramBoolean, BaseFeedUserListFragment$FetchSchoolListCallbacks paramFetchSchoolListCallbacks)
  {
    // The second fetch flag is always false from this path.
    fetchData(paramBoolean, Boolean.valueOf(false).booleanValue(), paramFetchSchoolListCallbacks);
  }
}
