/*
 * Shows a user's interests in a four-column grid, fed by UserInterestListRequest, with
 * pull-to-refresh turned off. When the view is inflated it records the signed-in uid and
 * refreshes. onResume refreshes again when flag 4096 is consumed or the uid has changed. Each list
 * request sends a "count" parameter, which is 19 after a refresh and 20 once items have been
 * added. InterestListCallbacks fills the adapter and drives the progress bar. A long press opens a
 * confirm dialog whose positive button posts interest/delete; on success the cell is removed, flag
 * 0x1000 is set, more items may be loaded, and the cached interest count drops by one.
 */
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
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.LoaderManager;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;

public class ProfileInterestFragment extends
		BaseRecyclerViewFragment<InterestInfo,  BaseResponse<InterestInfo>> implements OnProfileInterestLongClickListener{
	/**
	 * Uid seen at the last load; onResume compares the current uid against it to decide whether to
	 * reload.
	 */
	private String userUid;
	/**
	 * Made visible by onLoadStart and hidden by onLoadEnd, so it must be found in onViewInflated
	 * before any load starts.
	 */
	ProgressBar progressBar;
	private ProfileInterestAdapter interestAdapter;
	/**
	 * Value sent as the "count" request parameter: 19 when a refresh starts, 20 after the first
	 * batch is added.
	 */
	private int pageSize = 19;
	private ImageView emptyImageView;
	/**
	 * Created lazily by getApiCallbacks and then reused, so its clear-on-add state carries from
	 * one request to the next.
	 */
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
		// Each call builds a new list request with an id from ViewUtils.generateId(), wired to the
		// callbacks passed in.
		return new UserInterestListRequest(this, ViewUtils.generateId(), apiCallbacks);
	}


	/**
	 * Shows emptyImageView only while the adapter list is null or empty, and hides it otherwise.
	 */
	protected void onLoadMoreRequested() {
		if (CollectionUtils.isEmpty(getInterestAdapter().getList())) {
			emptyImageView.setVisibility(View.VISIBLE);
		} else {
			emptyImageView.setVisibility(View.GONE);
		}

	}
	@Override
	protected void performRequest(boolean refresh, boolean refreshFromCache) {
		// A refresh resets the page size, so the first page asks for 19 items and later pages ask
		// for 20.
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
		// Copies the current pageSize into the request, e.g. "count"=19 on the request that
		// follows a refresh.
		request.getParams().put("count", pageSize);

	}
	@Override
	protected void onViewInflated(View parentView) {
		super.onViewInflated(parentView);
		emptyImageView = (ImageView) rootView.findViewById(R.id.empty_view2);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// With pull-to-refresh disabled, the list reloads only through the refresh() calls here
		// and in onResume.
		getRecyclerViewRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
		getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		// The uid is recorded before the first refresh, so the check in onResume has a baseline.
		loadCurrentUserUid();
		refresh();
	}
	@Override
	public String getCacheFilename() {
		return "interest_user.json";
	}

	@Override
	public void addItems(
			BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>.ApiCallBack apiCallBack,
			BaseResponse<InterestInfo> response, boolean isClearOnAdd) {
		super.addItems(apiCallBack, response, isClearOnAdd);
		// After any batch is added, later requests ask for 20 items until the next refresh sets 19
		// again.
		pageSize = 20;
	}


	@Override
	public BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>.ApiCallBack getApiCallbacks() {
		if (apiCallbacks == null) {
			apiCallbacks = new InterestListCallbacks(this);
		}
		return apiCallbacks;
	}
	@Override
	public void finishLoading() {
		super.finishLoading();
	}

	private void loadCurrentUserUid() {
		this.userUid = AuthHelper.getInstance().getUserUid();
	}

	protected ProfileInterestAdapter getInterestAdapter() {
		if (interestAdapter == null) {
			interestAdapter = new ProfileInterestAdapter(this, this);
			interestAdapter.setDuration(550);
			// Items animate over 550 ms with an overshoot tension of 0.8.
			interestAdapter.setInterpolator(new OvershootInterpolator(.8f));
		}
		return interestAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 4096 is the same value as the 0x1000 flag that a successful delete adds, so the first
		// resume after a delete reloads. A change of signed-in uid also forces a reload.
		if(Variables.consumeFlag(4096) || !StringUtils.equalsNullSafe(
				AuthHelper.getInstance().getUserUid(), userUid)){
			refresh();
			// Stores the new uid so that later resumes compare against it.
			userUid = AuthHelper.getInstance().getUserUid();
		}
		getInterestAdapter().setmShowAnim(true);
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManger() {
		// Each call returns a new vertical grid with four columns.
		return new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
	}

	@Override
	public void onProfileInterestLongClick(int position, ProfileInterestAdapter adapter) {
		// The list index is position - 1. With 5 items, position 6 gives index 5, which is not
		// less than 5, so no dialog opens.
		final List<InterestInfo> items = getInterestAdapter().getList();
		if (CollectionUtils.isEmpty(items) || position-1 >= items.size()) {
			return;
		}
		DeleteInterestClickListener listener = new DeleteInterestClickListener(this, items, position, adapter);

		new JiemoDialogBuilder(getActivity())
				.setMessage(R.string.delete_initerest_tip)
				.setNegativeButton(R.string.not_have_heart, null)
				.setPositiveButton(R.string.ok_confirm, listener)
				.show().show();
	}

	

    private static final class InterestListCallbacks
            extends BaseRecyclerViewFragment<InterestInfo, BaseResponse<InterestInfo>>
            .ApiCallBack
    {
        InterestListCallbacks(ProfileInterestFragment fragment)
        {
            // The qualified super call makes this fragment the enclosing instance of the inner
            // ApiCallBack.
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<InterestInfo>> apiResponse)
        {
            super.onResponse(apiResponse);
            // finishLoading runs after the base response handling.
            fragment.finishLoading();
        }

        @Override
        protected void onSuccessResult(BaseResponse<InterestInfo> baseResponse)
        {
            // The flag is captured before it is reset, so addItems still learns that this load
            // replaced the list.
            boolean wasClearOnAdd = isClearOnAdd();
            if (isClearOnAdd())
            {
                // Clears existing cells before adding, so a clear-on-add load replaces the list
                // instead of appending to it.
                fragment.getInterestAdapter().clear();
                setClearOnAdd(false);
            }
            fragment.getInterestAdapter().getItemCount();
            // A null or empty response leaves the paging state unchanged, but a list cleared above
            // stays empty and the empty view is updated.
            if (baseResponse != null && !CollectionUtils.isEmpty(baseResponse.getItems()))
            {
                // Keeps the paging state so the next page request continues from here.
                fragment.pagingState = baseResponse.getPagingState();
                fragment.addItems(this, baseResponse, wasClearOnAdd);
            }
            fragment.getInterestAdapter().notifyDataSetChanged();
            fragment.updateEmptyView();
            fragment.finishLoading();
            // Brings emptyImageView in line with the final list.
            fragment.onLoadMoreRequested();
        }

        @Override
        public void onLoadEnd()
        {
            super.onLoadEnd();
            fragment.setLoading(false);
            // Hiding the bar here, and showing it in onLoadStart, relies on progressBar having
            // been found in onViewInflated.
            fragment.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadStart()
        {
            super.onLoadStart();
            fragment.setLoading(true);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }

        final ProfileInterestFragment fragment;
    }

    /**
     * Captures the list, position and adapter from when the dialog opened, for use when the user
     * confirms.
     */
    private static final class DeleteInterestClickListener
            implements DialogInterface.OnClickListener
    {
        DeleteInterestClickListener(ProfileInterestFragment fragment, List items, int position, ProfileInterestAdapter adapter)
        {
            this.fragment = fragment;
            this.items = items;
            this.position = position;
            this.adapter = adapter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            deleteInterest(items, position);
            // Runs right after the delete request starts; the cell itself is removed later, in
            // DeleteInterestCallbacks.
            fragment.onLoadMoreRequested();
        }

        private void deleteInterest(List<InterestInfo> list, int i)
        {
            // Position is one ahead of the list index, e.g. position 3 deletes items.get(2).
            final InterestInfo interest = list.get(i-1);
            SimpleRequest simpleRequest = new InterestDeleteRequest(this,fragment.getActivity(), fragment.getLoaderManager(), new DeleteInterestCallbacks(this, i));
            // The server identifies the interest to delete by its id in the "interests" parameter.
            simpleRequest.getParams().put("interests", interest.getId());
            simpleRequest.load();
        }

        final ProfileInterestAdapter adapter;
        final ProfileInterestFragment fragment;
        final List items;
        /**
         * Adapter position of the cell that was long-pressed, one more than its index in items.
         */
        final int position;
    

    private static final class DeleteInterestCallbacks
            extends AbstractApiCallbacks<Meta>
    {
        /**
         * Carries the same position so that the success handler removes the matching cell.
         */
        DeleteInterestCallbacks(DeleteInterestClickListener listener, int i)
        {
            clickListener = listener;
            position = i;
        }

        @Override
        protected void onSuccessResult(Meta meta)
        {
            // Checks the index against the adapter's current count, since the list may have
            // changed while the request was in flight. For position 3, removal needs at least 3
            // items.
            if (position - 1 < 0 || position - 1 >= clickListener.adapter.getItemCount())
            {
                return;
            } else
            {
                clickListener.adapter.removeAt(position - 1);
                // the adapter's mutators do not notify; position counts the add cell first, as the grid does
                clickListener.adapter.notifyItemRemoved(position);
                // onResume consumes this flag (4096) and reloads the list.
                Variables.addFlag(0x1000);
                // When fewer than 20 items remain, loadMore tops the grid up.
                if (clickListener.adapter.getItemCount() < 20)
                {
                    clickListener.fragment.loadMore();
                }
                // Decrements the cached interest count only while it is positive, so this path
                // never takes it below zero.
                if (AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() > 0)
                {
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(-1 + AuthHelper.getInstance().getCurrentUserConfig().getInterestCount());
                    return;
                }
            }
        }

        @Override
        protected void onResponse(ApiResponse<Meta> apiResponse)
        {
            // Hands the response to ResponseMessage.showResponseError without calling
            // super.onResponse.
            ResponseMessage.showResponseError(clickListener.fragment.getActivity(), apiResponse);
        }

        final DeleteInterestClickListener clickListener;
        final int position;
    }

    private static final class InterestDeleteRequest
            extends SimpleRequest
    {
        InterestDeleteRequest(DeleteInterestClickListener listener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
        {
            super(context, loaderManager, callbacks);
            owner = listener;
        }

        @Override
        public HttpMethod getMethod()
        {
            // Deletion is a POST to the "interest/delete" path.
            return HttpMethod.POST;
        }

        @Override
        protected String getPath()
        {
            return "interest/delete";
        }

        final DeleteInterestClickListener owner;
    }
}
}
