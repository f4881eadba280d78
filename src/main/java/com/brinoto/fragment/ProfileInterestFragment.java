package com.brinoto.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.ProfileInterestAdapter;
import com.brinoto.adapter.RecyclerViewAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.UserInterestListRequest;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.listener.OnProfileInterestLongClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * Shows a user's interests in a four-column grid, and a long-press offers to delete one. Positions
 * passed to the long-click handler are one past the list index.
 */
public class ProfileInterestFragment extends
		BaseRecyclerViewFragment<InterestInfo,  BaseResponse<InterestInfo>> implements OnProfileInterestLongClickListener{
	private String userUid;
	ProgressBar progressBar;
	private ProfileInterestAdapter interestAdapter;
	/**
	 * The page size sent as "count". It is 19 for the first request after a refresh and 20 after
	 * any response that carried items.
	 */
	private int pageSize = 19;
	private ImageView emptyView2;
	private BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>.ApiCallBack apiCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_profileinterest2;
	}

	@Override
	protected AbstractRequest<BaseResponse<InterestInfo>> createRequest(
			AbstractApiCallbacks<BaseResponse<InterestInfo>> apiCallbacks) {
		return new UserInterestListRequest(this, ViewUtils.generateLoaderId(), apiCallbacks);
	}


	/**
	 * Shows emptyView2 only while the adapter list is null or empty, and hides it otherwise.
	 */
	protected void onLoadMoreRequested() {
		if (CollectionUtils.isEmpty(getInterestAdapter().getList())) {
			emptyView2.setVisibility(View.VISIBLE);
		} else {
			emptyView2.setVisibility(View.GONE);
		}

	}
	@Override
	protected void performRequest(boolean refresh, boolean refreshFromCache) {
		// A refresh starts again from the smaller first-page size.
		if (refresh) {
			pageSize = 19;
		}
		super.performRequest(refresh, refreshFromCache);

	}
	@Override
	protected RecyclerViewAdapter getAdapter() {
		return getInterestAdapter();
	}

	@Override
	public void onRequestCreated(
			AbstractRequest<BaseResponse<InterestInfo>> request) {
		// Copies pageSize into the request each time one is created, so a change to pageSize
		// applies from the next request on.
		currentRequest.getParams().put("count", pageSize);

	}
	@Override
	protected void onViewInflated(View parentView) {
		super.onViewInflated(parentView);
		emptyView2 = (ImageView) rootView.findViewById(R.id.empty_view2);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// Pull-to-refresh is off. The list reloads only through refresh(), here and in onResume.
		getRecyclerViewRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
		getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		// The UID is stored before the first load, so onResume compares against the account this
		// load used.
		loadCurrentUserUid();
		refresh();
	}
	@Override
	public String getCacheFilename() {
		return "interest_user.json";
	}

	@Override
	protected void onApiResponse(
			BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>.ApiCallBack apiCallBack,
			BaseResponse<InterestInfo> response, boolean isClearOnAdd) {
		super.onApiResponse(apiCallBack, response, isClearOnAdd);
		// Reached only when the response had items, so an empty first page leaves pageSize at 19.
		pageSize = 20;
	}


	@Override
	public BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>.ApiCallBack getApiCallbacks() {
		if (apiCallbacks == null) {
			// Created once and reused for every request of this fragment.
			apiCallbacks = new ProfileInterestFragment$1(this);
		}
		return apiCallbacks;
	}
	@Override
	protected void finishLoading() {
		super.finishLoading();
	}

	private void loadCurrentUserUid() {
		this.userUid = AuthHelper.getInstance().getUserUid();
	}

	protected ProfileInterestAdapter getInterestAdapter() {
		if (interestAdapter == null) {
			interestAdapter = new ProfileInterestAdapter(this, this);
			// Items animate for 550 ms with a mild overshoot.
			interestAdapter.setDuration(550);
			interestAdapter.setInterpolator(new OvershootInterpolator(.8f));
		}
		return interestAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads when Variables.consumeFlag(4096) returns true or the signed-in UID differs from
		// the stored one. The delete callback adds that same value as 0x1000.
		if(Variables.consumeFlag(4096) || !StringUtils.equalsNullSafe(
				AuthHelper.getInstance().getUserUid(), userUid)){
			refresh();
			// The UID is updated after the reload, so the next resume compares against the new
			// account.
			userUid = AuthHelper.getInstance().getUserUid();
		}
		getInterestAdapter().setmShowAnim(true);
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManger() {
		return new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
	}

	@Override
	public void onProfileInterestLongClick(int position, ProfileInterestAdapter adapter) {
		final List<InterestInfo> items = getInterestAdapter().getList();
		// Ignores the press when the list is empty or position-1 is past the end.
		if (CollectionUtils.isEmpty(items) || position-1 >= items.size()) {
			return;
		}
		ProfileInterestFragment$2 listener = new ProfileInterestFragment$2(this, items, position, adapter);

		new JiemoDialogBuilder(getActivity())
				.setMessage(2131165366)
				.setNegativeButton(2131165710, null)
				.setPositiveButton(2131165719, listener)
				.create().show();
	}

	
}
