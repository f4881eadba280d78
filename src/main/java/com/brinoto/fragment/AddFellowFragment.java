/*
 * Shows users recommended by hometown and reuses the parent fragment's list and loading flow. It
 * supplies its own adapter, request, empty image and shared hometown counters. While resumed it
 * listens for two local broadcasts. A tab refresh request reloads the list and recommendations
 * while the fragment is hidden and recommendations are enabled for the current user. A
 * find-schoolmate notice reloads recommendations and applies the pending hometown count.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.request.FellowRecommendRequest;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;

public class AddFellowFragment extends AddSeniorSchoolMateFragment {

	private BroadcastReceiver fellowRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.equalsNullSafe(action, "reflash_tab")){
				boolean needRefresh = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false);
				// Unlike the contacts tab, this checks the per-user show-recommend preference
				// instead of an empty list.
				if (needRefresh && !visibleToUser && Preferences.get(getActivity()).isShowRecommend(AuthHelper.getInstance().getUserUid())){
					refresh();
					loadRecommendations(true, false);
				}
			}else if (StringUtils.equalsNullSafe(action, "find_schoolmate_broadcast")){
				if(resumed && Variables.getCheckHometownCount() > 0){
					loadRecommendations(true,false);
					applyNewRecommendCount();
				}
			}
		}
	};

	@Override
	public MaybeKnowAdapter getAdapter() {
		//noinspection ConstantConditions
		if (null == adapter) {
			// Built once on first use and reused; the 4 passed here is where the contacts tab
			// passes 2.
			adapter = new MaybeKnowAdapter(getActivity(),this,4);
		}
		return adapter;
	}

	@Override
	protected void updateEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
			emptyView.setImageResource(R.drawable.same_hometown_lead);
		}
	}

	@Override
	protected void clearSeniorSchoolCount() {
		if(Variables.getFindSchoolmateInfo() != null &&
				Variables.getFindSchoolmateInfo().getHometown() != null){
			Variables.getFindSchoolmateInfo().getHometown().setCount(0);
            // Resets the pending count only when the shared info and its hometown entry both
            // exist.
            Variables.setCheckHometownCount(0);
		}
	}

	private FellowRecommendRequest fellowRecommendRequest;
	@Override
	protected void loadRecommendations(final boolean clearPreValue, final boolean useCache) {
		FellowApiCallbacks apiCallbacks = new FellowApiCallbacks(this);
		apiCallbacks.setClearPreValue(clearPreValue);
		apiCallbacks.setUseCache(useCache);
		// isReadCache reports the useCache argument, so each load chooses whether cached data may
		// be used.
		fellowRecommendRequest = new FellowRecommendRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), apiCallbacks){
			@Override
			public boolean isReadCache() {
				return useCache;
			}
		};
		fellowRecommendRequest.load();
	}
	/**
	 * True from onCreate and onResume until onPause; the schoolmate broadcast is acted on only
	 * while this is set.
	 */
	boolean resumed;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumed = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("reflash_tab");
		filter.addAction("find_schoolmate_broadcast");
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(fellowRefreshReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(fellowRefreshReceiver);
	}

	@Override
	protected void applyNewRecommendCount(){
		// Only a positive pending hometown count reaches the adapter; zero leaves its value
		// unchanged.
		if(Variables.getCheckHometownCount() > 0){
			getAdapter().setNewRecommend(Variables.getCheckHometownCount());
			Log.debug("lp-test","-------mask count" + Variables.getCheckHometownCount());
		}
	}

}
