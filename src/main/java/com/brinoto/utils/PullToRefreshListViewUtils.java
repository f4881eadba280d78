/*
 * Connects a paged API request to a pull-to-refresh list whose adapter a subclass supplies. One
 * lazily created callback clears the adapter once when its flag is set, appends each non-empty
 * page and keeps that page's paging state. It then stops the refresh indicator and shows load-more
 * only when more pages remain.
 */
package com.brinoto.utils;

import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PagingState;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

public abstract class PullToRefreshListViewUtils<T>
{
	private PullToRefreshListView listView;
	private ApiCallBack apiCallbacks;
	private AbstractRequest<BaseResponse<T>> request;
	/**
	 * Updated only by pages that contain items, so an empty page keeps the previous state.
	 */
	PagingState pagingState;

	public ApiCallBack getApiCallbacks()
	{
		if (apiCallbacks == null)
		{
			apiCallbacks = new ApiCallBack()
			{
				@Override
				protected void onSuccessResult(BaseResponse baseResponse)
				{
					if (isClearOnAdd())
					{
						getAdapter().clear();
						// The flag is one-shot: set it before a refresh so the next page replaces
						// the list instead of extending it.
						setClearOnAdd(false);
					}
					if ((baseResponse != null) && (!(CollectionUtils.isEmpty(baseResponse.getItems()))))
					{
						pagingState = baseResponse.getPagingState();

						getAdapter().addAll(baseResponse.getItems());

						getAdapter().notifyDataSetChanged();
					}

					onLoadFinished();
				}

				@Override
				protected void onResponse(ApiResponse apiResponse)
				{
					super.onResponse(apiResponse);
					// Ending the load here as well stops the refresh indicator even when no
					// successful page is delivered.
					onLoadFinished();
				}
			};
		}
		return apiCallbacks;
	}

	public AbstractRequest<BaseResponse<T>> getRequest()
	{
		return request;
	}

	public void onLoadFinished()
	{
		listView.onRefreshComplete();

		listView.setShowLoadMore(pagingState != null && pagingState.isHasNext());
	}

	public abstract class ApiCallBack extends AbstractApiCallbacks<BaseResponse<T>>
	{
		private boolean clearOnAdd;

		public boolean isClearOnAdd()
		{
			return this.clearOnAdd;
		}

		public void setClearOnAdd(boolean clearOnAdd)
		{
			this.clearOnAdd = clearOnAdd;
		}
	}

	public abstract AbstractAdapter<T> getAdapter();
}
