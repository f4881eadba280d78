/*
 * Base for paged grid screens. On first inflation it wires pull-to-refresh to reload and the last
 * visible item to onLoadMoreRequested, then loads from cache. All three paths go through
 * performRequest, which builds the subclass request with the shared ApiCallBack, adds a page size
 * of 20 and a cursor from pagingState, and marks loading. On success the callback clears the
 * adapter for a fresh load, stores the new pagingState and appends items. finishLoading then
 * resets loading and the refresh view.
 */
package com.brinoto.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PagingState;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshGridView;

public abstract class BaseGridViewFragment<T> extends JiemoFragment
{
  private static final String TAG = BaseListFragment.class.getSimpleName();
  protected TextView emptyView;
  private boolean loading;
  /**
   * Cursor state from the last non-empty response; null after a fresh load starts.
   */
  PagingState pagingState;
  private PullToRefreshGridView refreshView;
  protected View rootView;
  protected AbstractRequest<BaseResponse<T>> request;
  private BaseGridViewFragment<T>.ApiCallBack apiCallbacks;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (this.rootView != null)
    {
      // Reuse the already inflated view; detach it from its old parent first
      ViewGroup parent = (ViewGroup)this.rootView.getParent();
      if (parent != null)
        parent.removeView(this.rootView);
    }
    else
    {
      this.rootView = inflater.inflate(getLayoutResId(), container, false);
      this.refreshView = ((PullToRefreshGridView)this.rootView.findViewById(R.id.refresh_view));
      this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
      {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshBase)
        {
          BaseGridViewFragment.this.reload();
        }
      });
      // Subclasses turn off paging by overriding isLoadMoreEnabled. This block runs once per
      // fragment instance, so that is the only point where the choice takes effect.
      if (isLoadMoreEnabled())
        this.refreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
          @Override
          public void onLastItemVisible()
          {
            BaseGridViewFragment.this.onLoadMoreRequested();
          }
        });
      this.emptyView = ((TextView)this.rootView.findViewById(R.id.empty_view_2));
      if (this.emptyView != null)
        this.emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_result, 0, 0);
      onViewInflated(this.rootView);
      initHeaderView(inflater);
      initFooterView(inflater);
      setupAdapter();
      // Runs only on first inflation; the cache read is a fresh load, so a successful result
      // clears the adapter first.
      loadFromCache();
    }
    return this.rootView;
  }

  protected boolean isLoadMoreEnabled()
  {
    return true;
  }

  protected void onViewInflated(View view)
  {
  }

  @Override
  protected final void initData()
  {
    super.initData();
  }

  protected void setupAdapter()
  {
    if (this.refreshView != null)
      this.refreshView.getRefreshableView().setAdapter(createAdapter());
  }

  protected void initHeaderView(LayoutInflater inflater)
  {
  }

  protected void initFooterView(LayoutInflater inflater)
  {
  }

  protected String getEmptyText()
  {
    return AppContext.getContext().getString(R.string.no_result);
  }

  protected int getLayoutResId()
  {
    return R.layout.fragment_recycler_list;
  }

  protected void performRequest(boolean clearOnAdd, boolean readCache)
  {
    if (Log.debugEnabled)
      Log.debug(TAG, "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd + "  readCache=" + readCache);
    if (getActivity() == null)
    {
      Log.debug(TAG, "Fragment not attached to Activity");
      return;
    }
    // Cache reads skip the connection check. A network load while offline ends the loading state
    // and shows a toast without sending anything.
    if ((!readCache) && (!NetworkUtil.checkConnection()))
    {
      finishLoading();
      Toaster.show(getActivity(), R.string.error_network_unkown);
      return;
    }
    // Only one request runs at a time. loading stays true until finishLoading, so a refresh or
    // load-more during a load is dropped.
    if (isLoading())
    {
      Log.warn(TAG, "Is loading already set, not performing request");
      return;
    }
    // Set on the shared callback before the request is built, so onSuccessResult knows whether to
    // clear the adapter.
    getApiCallbacks().setClearOnAdd(clearOnAdd);
    this.request = createRequest(getApiCallbacks());
    if (this.request != null)
    {
      this.request.getParams().put("count", Integer.valueOf(20));
      onRequestCreated(this.request);
      this.request.setReadCache(readCache);
      // pagingState is cleared before the cursor check, so a fresh load never sends a cursor. A
      // load-more with hasNext true sends getNextCursor.
      if (clearOnAdd)
        this.pagingState = null;
      if ((this.pagingState != null) && (this.pagingState.isHasNext()))
        this.request.getParams().put("cursor", this.pagingState.getNextCursor());
      this.loading = true;
      this.request.load();
    }
  }

  protected void updateEmptyView()
  {
    if (this.emptyView != null)
    {
      this.emptyView.setGravity(17);
      if (!TextUtils.isEmpty(getEmptyText()))
        this.emptyView.setText(getEmptyText());
      // 8 is View.GONE and 0 is View.VISIBLE: the empty text hides while the adapter has items.
      this.emptyView.setVisibility(createAdapter().getCount() > 0 ? 8 : 0);
    }
  }

  protected abstract AbstractRequest<BaseResponse<T>> createRequest(AbstractApiCallbacks<BaseResponse<T>> callbacks);

  public abstract String getCacheFilename();

  /**
   * Called on every access (setup, clear, addAll, notify, count), so it must return the same
   * adapter instance each time. Otherwise the grid would show an adapter that never receives the
   * items.
   */
  protected abstract AbstractAdapter<T> createAdapter();

  public void onRequestCreated(AbstractRequest<BaseResponse<T>> request)
  {
  }

  public PagingState getPagingState()
  {
    return this.pagingState;
  }

  public void setPagingState(PagingState pagingState)
  {
    this.pagingState = pagingState;
  }

  protected boolean isLoading()
  {
    return this.loading;
  }

  /**
   * Ends a load on any path. It clears loading so the next performRequest can run and stops the
   * pull indicator. It shows the load-more footer only when pagingState reports another page.
   */
  protected void finishLoading()
  {
    this.loading = false;
    this.refreshView.onRefreshComplete();
    this.refreshView.setShowLoadMore((getPagingState() != null) && (getPagingState().isHasNext()));
    updateEmptyView();
  }

  protected void onLoadFinished()
  {
  }

  public void onLoadMoreRequested()
  {
    // A null pagingState also allows a request, so scrolling to the end before any page has
    // arrived still loads, without a cursor.
    if ((this.pagingState == null) || (this.pagingState.isHasNext()))
      performRequest(false, false);
  }

  public void reload()
  {
    performRequest(true, false);
  }

  protected void loadFromCache()
  {
    performRequest(true, true);
  }

  protected void addItems(BaseGridViewFragment<T>.ApiCallBack callBack, BaseResponse<T> response, boolean clearOnAdd)
  {
    createAdapter().addAll(response.getItems());
  }

  public BaseGridViewFragment<T>.ApiCallBack getApiCallbacks()
  {
    if (this.apiCallbacks == null)
      this.apiCallbacks = new ApiCallBack()
      {
        @Override
        protected void onSuccessResult(BaseResponse<T> response)
        {
          // Captured before the flag is reset, so addItems still learns whether this was a fresh
          // load.
          boolean wasClearOnAdd = isClearOnAdd();
          if (isClearOnAdd())
          {
            BaseGridViewFragment.this.createAdapter().clear();
            setClearOnAdd(false);
          }
          // A null or empty response keeps the old pagingState, so its cursor and hasNext stay as
          // they were.
          if ((response != null) && (!CollectionUtils.isEmpty(response.getItems())))
          {
            BaseGridViewFragment.this.pagingState = response.getPagingState();
            BaseGridViewFragment.this.addItems(this, response, wasClearOnAdd);
          }
          BaseGridViewFragment.this.createAdapter().notifyDataSetChanged();
          BaseGridViewFragment.this.updateEmptyView();
          BaseGridViewFragment.this.finishLoading();
          BaseGridViewFragment.this.onLoadFinished();
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<T>> response)
        {
          super.onResponse(response);
          BaseGridViewFragment.this.finishLoading();
        }
      };
    return this.apiCallbacks;
  }

  /**
   * Holds the clearOnAdd flag; getApiCallbacks creates a single instance lazily and every request
   * of the fragment reuses it.
   */
  public abstract class ApiCallBack extends AbstractApiCallbacks<BaseResponse<T>>
  {
    private boolean clearOnAdd;

    protected ApiCallBack()
    {
    }

    public boolean isClearOnAdd()
    {
      return this.clearOnAdd;
    }

    public void setClearOnAdd(boolean clearOnAdd)
    {
      this.clearOnAdd = clearOnAdd;
    }
  }
}
