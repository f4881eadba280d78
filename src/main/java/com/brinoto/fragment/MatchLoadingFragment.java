/*
 * Shows a wave animation while fetching the match friend list. If the user has zero interests, it
 * instead opens the add-interest screen, flagged to continue to matching, and finishes.
 * onCreateView and onResume both lead to startWave, whose isPlaying guard limits each playing wave
 * to one fetch. onPause stops the wave, so the next resume clears the items and fetches again.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.api.request.FetchMatchFriendListRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.MatchListController;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.WaterWaveView;

public class MatchLoadingFragment extends JiemoFragment {
	TextView titleText;
	WaterWaveView waveView;
	/**
	 * Holds the most recent request; each fetch replaces it.
	 */
	private FetchMatchFriendListRequest fetchRequest;
	boolean navigateOnReady;
	TextView hintText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root params are not tied to the container.
		View view = inflater.inflate(R.layout.fragment_match_loading, null);
		titleText = (TextView) view.findViewById(R.id.title);
		hintText = (TextView) view.findViewById(R.id.hint_text);
		waveView = (WaterWaveView) view.findViewById(R.id.matching_btn);
		checkInterests();
		return view;
	}
	
	public void checkInterests(){
		// titleText is null until onCreateView, so calls made earlier do nothing.
		if(titleText != null){
			if(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount()==0){
				Bundle bundle = new Bundle();
				bundle.putBoolean(AddHotInterestFragment.EXTRA_IS_TO_MATCH, true);
				FragmentUtils.startFragmentActivityFromView(getActivity(), AddHotInterestFragment.class, bundle, null);
				// Finishing keeps Back from returning to this loading screen.
				getActivity().finish();
			}else{
				startWave(titleText);
			}
		}
	}
	
	private void startWave(View v) {
		// Both the onCreateView path and onResume reach here. While the wave plays, the second
		// call returns without clearing items or fetching twice.
		if (waveView.isPlaying()) {
			return;
		}

		// Shared match items are cleared before the fetch refills them.
		MatchListController.getIntance().clearItems();
		waveView.startWave();
		titleText.setText(getString(R.string.start_match));
		fetchFriendList(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Once stopped, isPlaying is false, so the next onResume restarts the wave and the fetch.
		waveView.stopWave();
	}

	/**
	 * Opens the pager and finishes only when navigateOnReady is true; otherwise it does nothing.
	 */
	final void navigateToPager(){
		if(navigateOnReady){
			FragmentUtils.startFragmentActivityFromView(this.getActivity(), MatchFriendPagerFragment.class, null, null);
			getActivity().finish();
		}
	}
	
	/**
	 * needNavigate becomes the callbacks' dismiss-when-done setting; startWave passes false.
	 */
	private void fetchFriendList(boolean needNavigate) {
        MatchLoadingCallbacks callbacks = new MatchLoadingCallbacks(this);
        callbacks.setDismissWhenDone(needNavigate);
		this.fetchRequest = new FetchMatchFriendListRequest(this, R.id.request_friend_list, callbacks);
		this.fetchRequest.load();
	}

    @Override
	public void onResume() {
        super.onResume();
		startWave(null);
	}
}
