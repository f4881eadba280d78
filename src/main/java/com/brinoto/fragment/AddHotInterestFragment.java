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

/**
 * Screen for picking interests from pages of hot interests. The next button saves the selection.
 */
public class AddHotInterestFragment extends JiemoFragment {
	/**
	 * Argument key. When true, a successful save also opens MatchFriendPagerFragment.
	 */
	public static String EXTRA_IS_TO_MATCH = "is_to_match";

	private ViewPager viewPager;
	/**
	 * getSelectedList hands out this same list, so changes made through it count toward the
	 * minimum.
	 */
	List<String> selectedInterests;
	private HotInterestPagerAdapter pagerAdapter;

	private TextView searchHintView;
	PagerPointer pointer;
	private PagingState pagingState;
	/**
	 * Built on the first tap with too few interests, then reused.
	 */
	BaseDialog dialog;
	private TextView nextButton;
	private FetchGuideInterestListRequest request;

	boolean toMatch;
	private TextView skipButton;

	View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedInterests = new ArrayList<String>();
		if (getArguments() != null) {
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
		skipButton.setOnClickListener(new AddHotInterestFragment$1(this));
		// The list is fetched again every time the view is created.
		fetchInterestList();
		return rootView;
	}

	public List<String> getSelectedList() {
		return selectedInterests;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on resume because the selection may have changed through getSelectedList.
		updateNextButton();
	}

	final HotInterestPagerAdapter getPagerAdapter() {
		// Created once and kept across reloads.
		if (pagerAdapter == null) {
			pagerAdapter = new HotInterestPagerAdapter(this);
		}
		return pagerAdapter;
	}

	protected void reloadInterests() {
		fetchInterestList();
	}

	public void updateNextButton() {
		// With fewer than 4 selected, a tap shows a message. With 4 or more, a tap saves the list.
		if (selectedInterests.size() < 4) {
			nextButton.setSelected(true);
			nextButton.setOnClickListener(new AddHotInterestFragment$2(this));
		} else {
			nextButton.setSelected(false);
			nextButton.setOnClickListener(new AddHotInterestFragment$3(this));
		}
	}

	private void fetchInterestList() {
		AddHotInterestFragment$FetchInterestListCallbacks callbacks = new AddHotInterestFragment$FetchInterestListCallbacks(
				this);
		request = new FetchGuideInterestListRequest(this, R.id.finished,
				callbacks);

		request.load();
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new AddHotInterestFragment$4(this);
	}

	final void bindPagerAdapter() {
		// viewPager is null until onCreateView has run.
		if (viewPager != null) {
			viewPager.setAdapter(getPagerAdapter());
		}
	}

	// shows one pointer dot per page of 12 interests
	private void showInterestPages(List<InterestInfo> interestInfos) {
		// Up to 12 interests fit on one page, so no pointer is shown. Otherwise the page count
		// rounds up: 25 items give 25/12 = 2, plus 1 for the remainder, so 3 pages.
		if (interestInfos.size() > 12) {
			pointer.setup((interestInfos.size() / 12)
					+ (((interestInfos.size() % 12) > 0) ? 1 : 0), 0,
					R.drawable.notice_pagefocus,
					R.drawable.notice_pagecommon);
			pointer.setCurrentIndex(0);
			pointer.setVisibility(View.VISIBLE);
			// The page listener is set only when the pointer is visible.
			viewPager.setOnPageChangeListener(new AddHotInterestFragment$5(this));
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
	static void access$5600(AddHotInterestFragment fragment, PagingState pagingState) {
		fragment.setPagingState(pagingState);
	}

	static void access$6300(AddHotInterestFragment fragment, List<InterestInfo> interestInfos) {
		fragment.showInterestPages(interestInfos);
	}

}
