/*
 * Shows candidate users one per page, with heart and miss buttons that send a request about the
 * current user and then swipe to the next page. The id list comes from a fresh fetch when the
 * creation argument is set, or else from MatchListController's list. An accepted press disables
 * the root view and clears the static operable flag, and one shared runnable, posted on a lazily
 * made Handler after 50, 200 or 600 ms, restores both. The last page hands over to the no-result
 * screen, while a mutual heart opens its own screen and onResume advances the pager when the user
 * comes back.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.MatchFriendPagerAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.request.FetchMatchFriendListRequest;
import com.brinoto.api.request.MatchFriendHeartRequest;
import com.brinoto.api.request.MatchFriendMissRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.MatchListController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.LeftPagerTransformer;
import com.brinoto.widget.MatchFriendViewPager;
import com.brinoto.widget.RightPagerTransformer;

public class MatchFriendPagerFragment extends JiemoFragment
					implements View.OnClickListener,OnBackListener {
	
	/**
	 * Static key under which onCreate reads the fetch-on-create flag from the arguments.
	 */
	public static String fetchFlagKey;
	/**
	 * Static, so setOperable on any instance changes the one value shared by all instances; it is
	 * false while a heart or miss action is in flight.
	 */
	public static boolean operable = true;

	MatchFriendViewPager viewPager;
	private MatchFriendPagerAdapter pagerAdapter;
	private FetchMatchFriendListRequest fetchListRequest;
	private boolean fetchOnCreate;
	private View missButton;
	private View heartButton;
	private Handler pagerHandler;
	private Runnable reenableTask;
	private LeftPagerTransformer leftTransformer;
	private RightPagerTransformer rightTransformer;
	/**
	 * Set only when a heart opened the mutual-heart screen on a page that is not the last;
	 * onResume consumes it and moves to the next page.
	 */
	boolean pendingAdvance;
	private FragmentManager childFragmentManager;
	View rootView;
	TextView hintText;
	
	/**
	 * Both first-press flags come from per-user preferences in onCreate and stay true until that
	 * user has pressed the button once.
	 */
	private boolean firstMissPress;
	public boolean firstHeartPress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftTransformer = new LeftPagerTransformer();
		rightTransformer = new RightPagerTransformer();
		// Keys end with the user uid, so each account has its own first-press state; heart stores
		// an int where 0 means never pressed, miss stores a boolean.
		firstHeartPress = Preferences.get(AppContext.getContext()).getInt("matchFriendHeartPressCount"+AuthHelper.getInstance().getUserUid(),0) == 0;
		firstMissPress = !Preferences.get(AppContext.getContext()).getBoolean("matchFriendMissPress"+AuthHelper.getInstance().getUserUid(),false);
		if (getArguments() != null) {
			// Without arguments fetchOnCreate stays false, so onCreateView uses the controller's
			// list instead.
			fetchOnCreate = getArguments().getBoolean(fetchFlagKey, false);
		}
		Variables.addFlag(4096);
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new JiemoFragment.StandardActionBar(this) {
			
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_match_friend_pager, null);
		rootView = root;
		viewPager = (MatchFriendViewPager) root.findViewById(R.id.matchFriendPager);
		missButton = root.findViewById(R.id.btn_match_friend_miss);
		missButton.setOnClickListener(this);
		heartButton = root.findViewById(R.id.btn_match_friend_heart);
		hintText = (TextView) root.findViewById(R.id.match_hint_text);
		heartButton.setOnClickListener(this);
		// Swaps the hint text while the heart button is held; returning false leaves the event
		// unconsumed, so the click listener still fires.
		heartButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hintText.setText(getString(R.string.match_hint_heart));
					break;
				case MotionEvent.ACTION_UP:
					hintText.setText(getString(R.string.match_hint_swipe));
					break;
				default:
					break;
				}
				return false;
			}
		});
		childFragmentManager = getChildFragmentManager();
		// When there is no fetch and the controller list is empty, this method sets no adapter on
		// the pager.
		if (fetchOnCreate) {
			fetchMatchList();
		}else if(!CollectionUtils.isEmpty(MatchListController.getIntance().getList())) {
			// Clearing first keeps a second view creation from adding the same ids twice.
			getPagerAdapter().clearUsers();
			getPagerAdapter().addUserIds(MatchListController.getIntance().getList());
			viewPager.setAdapter(getPagerAdapter());
			getPagerAdapter().notifyDataSetChanged();
		}
		return root;
	}

	private void fetchMatchList() {
		MatchFriendPagerCallback callback = new MatchFriendPagerCallback(this);
		fetchListRequest = new FetchMatchFriendListRequest(this,
				R.id.fetch_match_friend_list, callback);
		fetchListRequest.load();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The reload flag is cleared in both branches, but only when active is false is this
		// screen replaced by the loading screen.
		if(active && Variables.isNeedReLoad()){
			Variables.setNeedReLoad(false);
		}
		if(!active && Variables.isNeedReLoad()){
			Variables.setNeedReLoad(false);
			FragmentUtils.startFragmentActivityFromView(getActivity(), MatchLoadingFragment.class,
					null, null);
			getActivity().finish();
		}
		// Advances only if a next page exists: with 5 pages and current item 4, 4 + 1 < 5 fails
		// and the pager stays put; posting to the pager runs the move after the current frame.
		if (!active && pendingAdvance) {
			pendingAdvance = false;
			if (viewPager.getCurrentItem() + 1 < getPagerAdapter()
					.getCount()) {
				viewPager.post(new Runnable() {
					@Override
					public void run() {
						moveToNextItem();
					}
				});
			}
		}
	}
	
	final void moveToNextItem() {
		viewPager.setCurrentItemSoon(viewPager.getCurrentItem() + 1);
	}

	/**
	 * Created on first use, so the Handler binds to the looper of the thread that first calls
	 * this.
	 */
	final Handler getHandler() {
		if (null == pagerHandler) {
			pagerHandler = new Handler();
		}
		return pagerHandler;
	}
	
	/**
	 * One cached runnable is reused for every delayed re-enable, so all postDelayed calls schedule
	 * the same instance.
	 */
	final Runnable getReenableTask(){
		if (null == reenableTask) {
			reenableTask = new Runnable() {
				@Override
				public void run() {
					setOperable(true);
					rootView.setEnabled(true);
				}
			};
		}
		return reenableTask;
	}
	
	final void setOperable(boolean operable){
		this.operable = operable;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_match_friend_heart://右滑收藏
			// A press counts only while the root view is enabled and the miss-guide preference is
			// already set; otherwise it is ignored.
			if(rootView.isEnabled() && !shouldShowMissGuide()){
				rootView.setEnabled(false);
				setOperable(false);
				handleHeart();
				AnalyticsManager.getAnalyticsLogger().logEvent("Like_like");
			}
			break;
		case R.id.btn_match_friend_miss://左滑过滤
			if(rootView.isEnabled() && !shouldShowMissGuide()){
				rootView.setEnabled(false);
				setOperable(false);
				handleMiss();
				AnalyticsManager.getAnalyticsLogger().logEvent("Like_ignore");
			}
			break;
		}
	}
	
	/**
	 * Lazily built with childFragmentManager, so it must not be first called before onCreateView
	 * has assigned that manager.
	 */
	final MatchFriendPagerAdapter getPagerAdapter() {
		if (null == pagerAdapter) {
			pagerAdapter = new MatchFriendPagerAdapter(childFragmentManager) {
				@Override
				protected void onClear() {
					// When the adapter clears, the last page finishes the screen and any other
					// page swipes left to the next.
					if (viewPager.getCurrentItem() == getPagerAdapter().getList().size() - 1) {
						finishIfLast();
					} else {
						swipeLeftNext();
					}
				}
			};
		}
		return pagerAdapter;
	}

	private String getCurrentUserId() {
		// Returns the id at the current pager index, or null when the list is empty.
		return !getPagerAdapter().isEmpty() ? getPagerAdapter().getList().get(viewPager.getCurrentItem()) : null;
	}

	final void finishIfLast() {
		// With 3 ids and current item 2, 2 == 3 - 1 holds, so the no-result screen starts and this
		// activity finishes.
		if (viewPager.getCurrentItem() == getPagerAdapter().getList().size() - 1) {
			FragmentUtils.startFragmentActivityFromView(getActivity(), MatchFriendNoResultFragment.class,
					null, null);
			getActivity().finish();
		}
	}

	private void handleHeart() {
		// On the very first heart, operable is restored because nothing has been sent yet; the
		// root stays disabled until OK sends the heart or cancel re-enables it.
		if (firstHeartPress) {
			firstHeartPress = false;
			setOperable(true);
			new JiemoDialogBuilder(getActivity())
					.setMessage(R.string.match_friend_heart_first_press_title)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.ok, true, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							sendHeart();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							rootView.setEnabled(true);
						}
					}).show().show();
			// The count is written as soon as the dialog is shown, whatever the user then chooses.
			Preferences.get(AppContext.getContext()).setInt("matchFriendHeartPressCount"+AuthHelper.getInstance().getUserUid(), 1);
		}else {
			sendHeart();
		}
	}
	
	final void sendHeart() {
        final MatchFriendHeartRequest rq = new MatchFriendHeartRequest(getActivity(), getLoaderManager(),
        		new AbstractApiCallbacks<UserInfo>() {

					@Override
					protected void onSuccessResult(UserInfo data) {
						// Non-null data opens the mutual-heart screen. On the last page the
						// no-result screen is started first, so it lies beneath the mutual-heart
						// screen, and this activity finishes; otherwise onResume advances the
						// pager on return.
						if (data != null) {
							Bundle b = new Bundle();
							if (viewPager.getCurrentItem() == getPagerAdapter().getList().size() - 1) {
								b.putBoolean(HeartEachOtherFragment.KEY_IS_LAST_MATCH, true);
							}
							b.putString(HeartEachOtherFragment.KEY_MATCH_USER_ID, data.getId());
							b.putString(HeartEachOtherFragment.KEY_MATCH_USER_NAME, data.getName());
							if (data.getAvatar() != null) {
								b.putString(HeartEachOtherFragment.KEY_MATCH_USER_AVATAR_URL, data.getAvatar().getUrl(ImageSize.Image_290));
							}
							if (viewPager.getCurrentItem() == getPagerAdapter().getList().size() - 1) {
								FragmentUtils.startFragmentActivityFromView(getActivity(), MatchFriendNoResultFragment.class,
										null, null);
								FragmentUtils.startFragmentActivityFromView(getActivity(), HeartEachOtherFragment.class,
										b, null);
								getActivity().finish();
							} else {
								FragmentUtils.startFragmentActivityFromView(getActivity(), HeartEachOtherFragment.class,
										b, null);
								pendingAdvance = true;
								// The delayed re-enable restores the buttons even though the pager
								// advances only later, in onResume.
								getHandler().postDelayed(getReenableTask(), 200);
							}
						} else {
							// Null data means no mutual match: the last page finishes the screen,
							// otherwise the pager swipes right.
							finishIfLast();
							swipeRightNext();
						}
					}

					@Override
					protected void onResponse(ApiResponse<UserInfo> rsp) {
						// Error 40044 with a message shows that server message in a dialog; every
						// other failure uses the generic error display, and both re-enable after
						// 50 ms.
						if (rsp.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(rsp.getErrorMessage())) {
							new JiemoDialogBuilder(getActivity())
									.setMessage(rsp.getErrorMessage())
									.setPositiveButton(R.string.match_sure, null)
									.show().show();
						} else {
							ResponseMessage.showResponseError(AppContext.getContext(), rsp);
						}
						getHandler().postDelayed(getReenableTask(), 50);
					}
				});
        rq.sendHeart(getCurrentUserId());
	}
	
	final void swipeRightNext() {
		viewPager.setSwipeTransformer(true, rightTransformer);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		// Buttons come back 600 ms after the right-swipe page change starts.
		getHandler().postDelayed(getReenableTask(), 600);
	}
	
	private void handleMiss(){
		// The first miss shows a dialog; OK sends the miss, and OK, cancel and dismissal each
		// re-enable the root view.
		if(firstMissPress){
			setOperable(true);
			firstMissPress = false;
			new JiemoDialogBuilder(getActivity())
					.setMessage(R.string.match_friend_miss_first_press_title)
					.setTitle(R.string.app_name)
					.setPositiveButton(R.string.watch_it, true,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											sendMiss();
											rootView.setEnabled(true);
										}
									})
					.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											rootView.setEnabled(true);
										}
									})
					.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											rootView.setEnabled(true);
										}
									}).show().show();
			Preferences.get(AppContext.getContext()).setBoolean("matchFriendMissPress"+AuthHelper.getInstance().getUserUid(), true);
		}else{
			sendMiss();
		}
	}
	
	private boolean shouldShowMissGuide(){
		// True until the per-user miss-guide preference is set, which blocks both buttons in
		// onClick.
		return !Preferences.get(getActivity()).getBoolean("matchFriendGuideMiss"+AuthHelper.getInstance().getUserUid(), false);
	}

	final void sendMiss(){
		final MatchFriendMissRequest rq = new MatchFriendMissRequest(
				getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
					@Override
					protected void onSuccessResult(Meta data) {
						// A successful miss finishes on the last page and otherwise swipes left
						// with the 600 ms re-enable.
						finishIfLast();
						swipeLeftNext();
					}

					@Override
					protected void onResponse(ApiResponse<Meta> rsp) {
						ResponseMessage.showResponseError(AppContext.getContext(), rsp);
						getHandler().postDelayed(getReenableTask(), 50);
					}
				});
        rq.sendMiss(getCurrentUserId());
	}
	
	final void swipeLeftNext() {
		viewPager.setSwipeTransformer(true, leftTransformer);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		getHandler().postDelayed(getReenableTask(), 600);
	}

	@Override
	public boolean isInterceptBack() {
		// Back is always consumed: it opens the main match tab and finishes this activity.
		MainTabActivity.startMatchTab(getActivity());
		getActivity().finish();
		return true;
	}

}
