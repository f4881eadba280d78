/*
 * Runs a club search screen whose chosen club is handed back to the calling activity as its
 * result. A keyword, taken from the arguments or typed and submitted, goes through onSearch to a
 * FetchClubListRequest on "club/search", and SelectClubCallback fills the lazily built
 * ClubListAdapter. updateEmptyView shows either an empty layout or a list footer, and both hold a
 * button that posts the last keyword to "club/feedback". Tapping a row puts the club's id and name
 * in the result and finishes the activity. The searching flag, set on submit, decides whether
 * setLoading also shows a cancellable loading dialog.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.ClubListAdapter;
import com.brinoto.api.request.FetchClubListRequest;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ClubInfo;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.SimpleRequestButton;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.HashMap;
import java.util.Map;

public class SelectClubFragment extends AbstractSearchFragment implements OnRowAdapterClickListener {

	/**
	 * Latest search request, replaced on every onSearch; the loading dialog's back action cancels
	 * it through this field.
	 */
	FetchClubListRequest searchRequest;
	private ClubListAdapter clubAdapter;
	/**
	 * True from a submitted search until the posted dismiss runnable in setLoading runs; only
	 * while true does setLoading show or hide the dialog.
	 */
	boolean searching;
	private View footerView;

	@Override
	public void onRowLongClick(View view, Object item, int position) {
		this.onClubClick(view, (ClubInfo) item, position);
	}

	public void onClubClick(View view, ClubInfo columnInfo, int position) {

	}

	@Override
	public void onRowClick(View view, Object item, int position) {
		this.selectClub(view, (ClubInfo) item, position);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return getClubListAdapter();
	}
	/**
	 * Starts as the "key_world" argument, then holds each criteria passed to onSearch;
	 * sendFeedback posts it and does nothing while it is null or empty.
	 */
	private String keyword;

	/**
	 * Read from the "from_push" argument; it hides the footer for one updateEmptyView call, which
	 * then resets it to false.
	 */
	private boolean fromPush;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setRefreshing(false);
		setShowLoadMore(false);
		// A preset keyword is shown with the cursor at its end, and the search starts at once
		// without a submit.
		if(!TextUtils.isEmpty(keyword)){
			searchEditText.setText(keyword);
			searchEditText.setSelection(keyword.length());
			onSearch(keyword);
		}
		// Pull-to-refresh is off, and onRefresh and refresh have empty bodies, so the list only
		// changes through searches.
		getPullToRefreshListView().setMode(Mode.DISABLED);
		getPullToRefreshListView().setNeedFixOnLayout(false);
		getPullToRefreshListView().getRefreshableView().setBackgroundResource(R.drawable.bg_viewpage);
		getPullToRefreshListView().setNeedRefreshOnSizeChanged(true);
	}

	@Override
	protected void onSearchTextCleared() {
		super.onSearchTextCleared();
		// updateEmptyView shows emptyView6 only when the adapter has no rows, so in that case only
		// the layout needs hiding; otherwise the rows and the footer are removed.
		if(emptyView6.getVisibility() == View.VISIBLE){
			emptyView6.setVisibility(View.GONE);
		} else {
			getClubListAdapter().clear();
			getClubListAdapter().notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSearch(String criteria) {
		if (getActivity() != null) {
			SelectClubCallback callbacks = new SelectClubCallback(this);
			callbacks.setRefreshing(true);
			// Anonymous subclass so this request uses the "club/search" path.
			searchRequest = new FetchClubListRequest(this, R.id.search_clubs_request_id, callbacks){

				@Override
				protected String getPath() {
					return "club/search";
				}
			};

			searchRequest.searchClubs(criteria);
			// Recorded after the request is sent, so feedback names the last term searched, not
			// whatever text is in the field later.
			keyword = criteria;
		}
	}

	@Override
	protected void handleSearchSubmit(SearchEditText v, String criteria) {
		// Set before delegating so any setLoading calls made during the submitted search see it.
		searching = true;
		super.handleSearchSubmit(v, criteria);
	}

	public void selectClub(View view, ClubInfo columnInfo, int position) {
		Intent intent = new Intent();
		intent.putExtra("bundle_id", columnInfo.getId());
		intent.putExtra("bundle_name", columnInfo.getName());
		// The caller reads "bundle_id" and "bundle_name" from this intent; the soft keyboard is
		// hidden after finish is requested.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		this.hideSoftInput();
	}

	@Override
	protected void initFooter(LayoutInflater inflater){
		// Inflated with no parent and kept hidden until updateEmptyView finds a last page of
		// results.
		footerView = inflater.inflate(R.layout.select_club_footer, null);
		footerTitle = (TextView)footerView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(getEmptyText())) {
			footerTitle.setText(getEmptyText());
		} 
		footerButton = (SimpleRequestButton)footerView.findViewById(R.id.request);
		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFeedback(footerButton);
			}
		});
		footerView.setVisibility(View.GONE);
		getPullToRefreshListView().getRefreshableView().addFooterView(footerView);
	}
	
	@Override
	protected String getEmptyText() {
		return getString(R.string.search_club_empty);
	}

	private View emptyView6;

	private TextView footerTitle;

	SimpleRequestButton emptyButton, footerButton;

	@Override
	protected int getLayoutId() {
		return R.layout.search_layout_transparent;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSearchViewsCreated(SearchEditText searchField, TextView noResultText) {
		// emptyView6 takes the place of the base class's no-result text, which is hidden here.
		emptyView6 = contentView.findViewById(R.id.empty_layout);
		noResultText.setVisibility(View.GONE);
		emptyButton = (SimpleRequestButton)contentView.findViewById(R.id.empty_request);
		emptyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFeedback(emptyButton);
			}
		});
		if (emptyView != null) {
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty2, 0, 0);
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	protected void updateEmptyView() {
		// emptyView6 stays null until onSearchViewsCreated has run.
		if (emptyView6 != null) {
			emptyView.setGravity(Gravity.CENTER);
			emptyButton.reset();
			emptyView6.setVisibility(getClubListAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
		}
		// Example: 3 clubs, paging state with isHasNext false, fromPush false gives a visible
		// footer with a reset button; if isHasNext is true, the count is 0 or the paging state is
		// null, the footer is hidden.
		if(getClubListAdapter().getCount() > 0 && getPagingState() != null && !getPagingState().isHasNext() && !fromPush){
			footerView.setVisibility(View.VISIBLE);
			footerButton.reset();
		} else {
			footerView.setVisibility(View.GONE);
		}
		fromPush = false;
	}

	/**
	 * Both the empty-layout button and the footer button call this with themselves, so the pressed
	 * button runs the request; the body has the single entry "club".
	 */
	private void sendFeedback(SimpleRequestButton button){
		if(!TextUtils.isEmpty(keyword)){
			Map<String, String> bodyParams = new HashMap<String, String>(1);
			bodyParams.put("club", keyword);
			button.execute(
					getActivity(),
					"club/feedback",
					bodyParams,
					null);
		}
	}

	/**
	 * Created on first use so getAdapter and the search views share one instance; the first call
	 * needs an attached activity.
	 */
	protected ClubListAdapter getClubListAdapter() {
		if (clubAdapter == null) {
			clubAdapter = new ClubListAdapter(getActivity(), this);
		}
		return clubAdapter;
	}

	@Override
	protected void refresh() {

	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			@Override
			public String getTitle() {
				return getActivity().getString(R.string.select_club);
			}

			@Override
			public boolean isActionBarVisible() {
				return true;
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, keyword stays null and fromPush stays false.
		if(getArguments() != null){
			keyword = getArguments().getString("key_world");
			fromPush = getArguments().getBoolean("from_push");
		}
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// While a submitted search runs, show a loading dialog whose back action cancels the request.
	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);
		if (searching) {
			if (loading) {
				// The dialog is shown from a runnable posted to handler; show and dismiss pair up
				// through the "SearchFragment" tag.
				handler.post(new Runnable() {
					@Override
					public void run() {
						LoadingDialogFragment.newInstanceFromResIdDefault(R.string.dialog_message_default_loading).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {

							@Override
							public void onLoadingBack() {
								// Cancellation runs on a new thread and only when a request object
								// exists.
								new Thread(new Runnable() {

									@Override
									public void run() {
										if (searchRequest != null && searchRequest.getRequest() != null) {
											searchRequest.cancel();
										}
									}
								}).start();
							}
						}).showByTag(getFragmentManager(), "SearchFragment");
					}
				});

			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						LoadingDialogFragment.dismissByTag(getFragmentManager(), "SearchFragment");
						// Cleared only inside the posted runnable, so the flag stays set until the
						// dismiss has run.
						searching = false;
					}
				});

			}
		}
	}
}
