package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

/**
 * Callbacks for one request. shouldClear makes the first successful page replace the adapter
 * contents.
 */
public class WuyaWallAllFragment$FetchWuayWallCallbacks extends
		AbstractStreamingApiCallbacks<BaseResponse<WuyaWallInfo>> {

	protected WuyaWallAllFragment$FetchWuayWallCallbacks(WuyaWallAllFragment wuyawallfragment) {
		super();
		this.fragment = wuyawallfragment;
	}

	@Override
	protected void onResponse(
			ApiResponse<BaseResponse<WuyaWallInfo>> response) {
		if (Log.debugEnabled)
			Log.debug(
					WuyaWallAllFragment.TAG,
					(new StringBuilder())
							.append("onRequestFail(), getPagingState()=")
							.append(fragment.getPagingState()).toString());
		fragment.getWuyaAdapter().notifyDataSetChanged();
		super.onResponse(response);
	}

	@Override
	protected void onSuccess(BaseResponse<WuyaWallInfo> baseresponse) {
		fragment.setPagingState(baseresponse.getPagingState());
		if (shouldClear) {
			fragment.getWuyaAdapter().clear();
			// Reset after clearing so any later success on these callbacks appends.
			shouldClear = Boolean.FALSE.booleanValue();
		}
		if (!CollectionUtils.isEmpty(baseresponse.getItems())) {
			fragment.getWuyaAdapter().addAll(baseresponse.getItems());
			fragment.getWuyaAdapter().setTimeStamp(getTimestamp());
			// Updated only when items arrive; an empty page keeps the previous value, which the
			// load-more footer then follows.
			fragment.setRefreshing(fragment.getPagingState().isHasNext());
		}
		fragment.getWuyaAdapter().notifyDataSetChanged();
		fragment.updateEmptyView();
		fragment.setShowLoadMore2(fragment.isRefreshing());
	}

	@Override
	public void onLoadEnd() {
		fragment.setLoading(Boolean.FALSE);
		fragment.completeRefresh();
	}

	@Override
	public void onLoadStart() {
		fragment.setLoading(Boolean.TRUE);
	}

	protected void setShouldClear(boolean flag) {
		shouldClear = flag;
	}

	protected boolean shouldClear;
	final WuyaWallAllFragment fragment;
}
