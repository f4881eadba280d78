/*
 * Implements an interest-picking screen that loads the guide interest list when its view is
 * created. The callbacks fill a HotInterestPagerAdapter, bind it to the ViewPager and set up a
 * page-pointer dot per page of 12. Chosen interests live in selectedInterests, which
 * getSelectedList exposes. updateNextButton swaps the next button's listener on the count. Below
 * 4, a click shows a dialog. Otherwise a click saves the list with AddInterestRequest. On success
 * it updates the user config's interest count, opens MatchFriendPagerFragment when toMatch is set,
 * and finishes the activity. A failed load clears the adapter and shows emptyView, and tapping
 * title_left fetches again.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.HotInterestPagerAdapter;
import com.brinoto.api.request.FetchGuideInterestListRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.PagingState;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.PagerPointer;

import java.util.ArrayList;
import java.util.List;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.widget.JiemoDialogBuilder;

public class AddHotInterestFragment extends JiemoFragment {
	/**
	 * This is the argument key whose boolean value becomes toMatch.
	 */
	public static String EXTRA_IS_TO_MATCH = "is_to_match";

	private ViewPager viewPager;
	List<String> selectedInterests;
	private HotInterestPagerAdapter pagerAdapter;

	private TextView searchHintView;
	PagerPointer pointer;
	private PagingState pagingState;
	BaseDialog dialog;
	private TextView nextButton;
	private FetchGuideInterestListRequest request;

	boolean toMatch;
	private TextView skipButton;

	View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created in onCreate, before any view exists, so updateNextButton in onResume
		// never sees null.
		selectedInterests = new ArrayList<String>();
		if (getArguments() != null) {
			// A missing argument or missing arguments leave toMatch false.
			toMatch = getArguments().getBoolean(EXTRA_IS_TO_MATCH, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_add_hot_interest,
				null);
		pointer = (PagerPointer) rootView.findViewById(R.id.pager_pointer);
		searchHintView = (TextView) rootView.findViewById(R.id.header_search_et);
		viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		nextButton = (TextView) rootView.findViewById(R.id.title_right);
		emptyView = rootView.findViewById(R.id.error_tv);
		skipButton = (TextView) rootView.findViewById(R.id.title_left);
		// The title_left view gets the retry listener, so tapping it hides the empty view and
		// fetches the list again.
		skipButton.setOnClickListener(new RetryClickListener(this));
		// The fetch starts only after every view is looked up, because the callbacks use pointer,
		// viewPager and emptyView.
		fetchInterestList();
		return rootView;
	}

	public List<String> getSelectedList() {
		return selectedInterests;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateNextButton();
	}

	final HotInterestPagerAdapter getPagerAdapter() {
		// The adapter is created lazily and then reused across reloads, which clear it rather than
		// replace it.
		if (pagerAdapter == null) {
			pagerAdapter = new HotInterestPagerAdapter(this);
		}
		return pagerAdapter;
	}

	protected void reloadInterests() {
		fetchInterestList();
	}

	public void updateNextButton() {
		// Example: with 3 selected, the button is marked selected and its click opens the too-few
		// dialog. With 4 or more, it is not selected and its click saves.
		if (selectedInterests.size() < 4) {
			nextButton.setSelected(true);
			nextButton.setOnClickListener(new TooFewInterestsClickListener(this));
		} else {
			nextButton.setSelected(false);
			nextButton.setOnClickListener(new SaveInterestsClickListener(this));
		}
	}

	private void fetchInterestList() {
		FetchInterestListCallbacks callbacks = new FetchInterestListCallbacks(
				this);
		// Each fetch replaces the held request with a new one.
		request = new FetchGuideInterestListRequest(this, R.id.finished,
				callbacks);

		request.load();
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new InterestActionBar(this);
	}

	final void bindPagerAdapter() {
		if (viewPager != null) {
			viewPager.setAdapter(getPagerAdapter());
		}
	}

	// shows one pointer dot per page of 12 interests
	private void showInterestPages(List<InterestInfo> interestInfos) {
		// Example: 25 interests give 25 / 12 = 2 plus 1 for the remainder of 1, so 3 dots. 24 give
		// 2 dots, and 12 or fewer hide the pointer without adding a page-change listener.
		if (interestInfos.size() > 12) {
			pointer.setup((interestInfos.size() / 12)
					+ (((interestInfos.size() % 12) > 0) ? 1 : 0), 0,
					R.drawable.notice_pagefocus,
					R.drawable.notice_pagecommon);
			pointer.setCurrentIndex(0);
			pointer.setVisibility(View.VISIBLE);
			viewPager.setOnPageChangeListener(new PointerPageChangeListener(this));
		} else {
			pointer.setVisibility(View.GONE);
		}
	}

	public PagingState getPagingState() {
		return pagingState;
	}

	private void setPagingState(PagingState pagingState) {
		this.pagingState = pagingState;
	}

	// give the callbacks class access to the private members
	static void setPagingState(AddHotInterestFragment fragment, PagingState pagingState) {
		fragment.setPagingState(pagingState);
	}

	static void showInterestPages(AddHotInterestFragment fragment, List<InterestInfo> interestInfos) {
		fragment.showInterestPages(interestInfos);
	}

private static final class RetryClickListener implements View.OnClickListener {
    final AddHotInterestFragment fragment;

    RetryClickListener(AddHotInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.reloadInterests();
    }
}

private static final class TooFewInterestsClickListener implements View.OnClickListener {
    final AddHotInterestFragment fragment;

    TooFewInterestsClickListener(AddHotInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built once and kept. show() displays it on the first tap, so the isShowing
        // check prevents a second show.
        if (this.fragment.dialog == null) {
            this.fragment.dialog = new JiemoDialogBuilder(this.fragment.getActivity()).setMessage(R.string.InsufficientNumberOfAdZodiacSelected).setPositiveButton(R.string.ok, true, null).show();

        }
        if (!this.fragment.dialog.isShowing()) {
            this.fragment.dialog.show();
        }
    }
}

private static final class SaveInterestsClickListener
    implements View.OnClickListener
{
    final AddHotInterestFragment fragment;

    SaveInterestsClickListener(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AbstractApiCallbacks<Meta> callback = new SaveInterestsCallbacks(this);
        // The whole selectedInterests list is sent in one request.
        new AddInterestRequest(this.fragment.getActivity(), this.fragment.getLoaderManager(), callback).addInterestList(this.fragment.selectedInterests);
    }

private static final class SaveInterestsCallbacks extends AbstractApiCallbacks<Meta>
{
    final SaveInterestsClickListener owner;

    SaveInterestsCallbacks(SaveInterestsClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        // Shows the error from a failed response. Success is handled in onSuccessResult.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccessResult(Meta meta){
    	// The count is stored only when a current user config exists.
    	if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
    		AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(this.owner.fragment.selectedInterests.size());
    	}
    	if (this.owner.fragment.toMatch){
    		Bundle args = new Bundle();
    		args.putBoolean(MatchFriendPagerFragment.fetchFlagKey, true);
    		FragmentUtils.startFragmentActivityFromView(this.owner.fragment.getActivity(),MatchFriendPagerFragment.class,args, null);
    	}
    	// The activity is finished whether or not the match screen was opened.
    	this.owner.fragment.getActivity().finish();
    }
}
}

private static final class InterestActionBar extends JiemoFragment.StandardActionBar
{
    final AddHotInterestFragment fragment;

    InterestActionBar(AddHotInterestFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return this.fragment.getString(R.string.InterestedInWhatKindOfFriends);
    }

    @Override
    public boolean isActionBarVisible()
    {
        // The action bar is hidden on this screen.
        return false;
    }
}

private static final class PointerPageChangeListener implements ViewPager.OnPageChangeListener
{
    final AddHotInterestFragment fragment;

    PointerPageChangeListener(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // This keeps the highlighted dot in step with the selected page.
        this.fragment.pointer.setCurrentIndex(position);
    }
}

public static class FetchInterestListCallbacks
    extends AbstractStreamingApiCallbacks<BaseResponse<InterestInfo>>
{
    final AddHotInterestFragment fragment;

    protected FetchInterestListCallbacks(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd()
    {
        if (com.brinoto.utils.Log.debugEnabled)
            com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
    }

    @Override
    public void onLoadStart()
    {
        if (com.brinoto.utils.Log.debugEnabled)
            com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onRequestStart(), getPagingState()=" + this.fragment.getPagingState());
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<InterestInfo>> response)
    {
        // A failed response clears the shown interests and reveals emptyView, which title_left
        // uses to retry. The base class then handles the response.
        com.brinoto.utils.Log.warn("AddHotHobbyFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
        this.fragment.getPagerAdapter().clearInterests();
        this.fragment.getPagerAdapter().notifyDataSetChanged();
        this.fragment.emptyView.setVisibility(View.VISIBLE);
        super.onResponse(response);
    }

    @Override
    protected void onSuccessResult(BaseResponse<InterestInfo> interestResponse)
    {
        // A null response leaves the adapter, pager and empty view unchanged.
        if (interestResponse != null)
        {
            // Paging state is stored first, and the debug line below reads it back.
            this.fragment.setPagingState(interestResponse.getPagingState());

            if (com.brinoto.utils.Log.debugEnabled)
                com.brinoto.utils.Log.debug("AddHotHobbyFragment", "onSuccess(), getPagingState()=" + this.fragment.getPagingState() + ", feedsResponse.getItems()=" + interestResponse.getItems() + ", mPagingState.isHasNext()=" + this.fragment.getPagingState().isHasNext());
            // Clearing before adding makes a reload replace the interests instead of appending
            // them.
            this.fragment.getPagerAdapter().clearInterests();
            if (!CollectionUtils.isEmpty(interestResponse.getItems()))
            {
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.getPagerAdapter().addInterests(interestResponse.getItems());
                this.fragment.bindPagerAdapter();
                this.fragment.showInterestPages(interestResponse.getItems());
                this.fragment.getPagerAdapter().notifyDataSetChanged();
            }else{
                // With no items, the adapter is left empty and rebound, while emptyView keeps its
                // current visibility.
                this.fragment.getPagerAdapter().clearInterests();
                this.fragment.bindPagerAdapter();
                this.fragment.getPagerAdapter().notifyDataSetChanged();
            }
        }
    }
}
}
