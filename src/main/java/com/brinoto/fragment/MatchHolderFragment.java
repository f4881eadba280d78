/*
 * Runs the match tab: an action button opens interest settings, and a guide popup anchored to that
 * button is shown until the user taps it. The guide flag is stored in preferences under a key
 * ending in the user's uid, so each account sees the guide once. onResume sets the status text,
 * registers a local receiver for "refresh_tab" and "match_action_loading", and posts the guide
 * check; onPause reverses both. When the current user's name or avatar state is Denied, the guide
 * is dismissed and the action button is hidden.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoPopupWindow;

public class MatchHolderFragment extends MatchFragment
{
    private static final String TAG = MatchHolderFragment.class.getSimpleName();
    /**
     * Holds the guide currently on screen. resetContentState dismisses it but keeps the reference,
     * and onPause dismisses it and sets it to null.
     */
    private JiemoPopupWindow guidePopup;
    /**
     * Serves both as the anchor whose window shows the guide and as the button that
     * setDeniedStateVisible hides.
     */
    private View actionView;
    /**
     * Mirrors the per-user preference. It is set on the first tap of the action button, and
     * shouldShowWaterfallGuide reloads it from preferences.
     */
    private boolean guideShown;
    /**
     * Comes from the arguments in onViewCreated. While it is true, onResume leaves the status text
     * alone, and onPause clears it so later resumes update that text again.
     */
    private boolean loading;
    private boolean fromSplash;

    /**
     * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
     * fragment is resumed.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh happens only when the shared refresh flag is 1. It is reset to 0
            // afterwards, so repeated "refresh_tab" broadcasts do nothing until the flag is set to
            // 1 again.
            if ("refresh_tab".equals(intent.getAction()) && Variables.getsRefresh() == 1) {
                fetchMatchFriends(true, false);
                Variables.setsRefresh(0);
            }else if(StringUtils.equalsNullSafe(intent.getAction(), "match_action_loading")){
                updateMatchState();
            }
        }

    };

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_match;
	}

	@Override
	protected void onContentCreated(View rootView) {
		// The layout must contain R.id.action2; otherwise findViewById returns null and the next
		// line throws.
		actionView = rootView.findViewById(R.id.action2);
		actionView.setOnClickListener(v -> updateMatchStateForView(v));
	}

    /**
     * Logs the event and opens interest settings. On the first tap it writes the guide flag under
     * the same uid-suffixed key that shouldShowWaterfallGuide reads, and the in-memory flag
     * prevents repeated writes.
     */
    final void updateMatchStateForView(View v) {
			AnalyticsManager.getAnalyticsLogger().logEvent("Like_set");
			FragmentUtils.startFragmentActivityFromView(getActivity(), InterestListSettingFragment.class, null, v);
			if(!guideShown){
				guideShown = true;
				Preferences.get(AppContext.getContext()).setBoolean("com.brinoto.fragment.MatchHolderFragment.guide_setting" + AuthHelper.getInstance().getUserUid(), true);
			}
	}

    @Override
    public void onResume() {
        super.onResume();
        if(!loading){
        	if(!NetworkUtil.checkConnection()){
        		statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_in_hint));
        		statusText.setText(R.string.network_error);
        		statusText.setOnClickListener(this);
        	}else{
        		statusText.setText(getString(R.string.loading_list));
        		statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.match_timer_text));
        		statusText.setOnClickListener(null);
        	}
        }
        // Registering on each resume is balanced by the unregister in onPause.
        IntentFilter refreshIntent = new IntentFilter();
        refreshIntent.addAction("refresh_tab");
        refreshIntent.addAction("match_action_loading");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshIntent);
        // Runs the guide check after 4000 ms when active and with no delay otherwise. Even with a
        // delay of 0 it is posted, so it runs after onResume returns.
        handler.postDelayed(() -> isUserInfoDenied(), active? 4000 : 0);
        // When not active, or when opened from the splash screen, only the status text is shown;
        // otherwise the match state is updated at once.
        if (!active || fromSplash) {
            statusText.setVisibility(View.VISIBLE);
        }else {
            updateMatchState();
        }
    }

	final void isUserInfoDenied(){
        shouldShowWaterfallGuide();
    }

    /**
     * Any guide already showing is dismissed first. A null current user skips the Denied check.
     * Without a Denied state, a guide is shown only if the fragment is still resumed and the
     * stored flag is false.
     */
    private void shouldShowWaterfallGuide() {
        if(AuthHelper.getInstance().getCurrentUser() != null){
            UserInfo user = AuthHelper.getInstance().getCurrentUser();
            if(user.getNameState() == UserInfo.State.Denied.getValue()
                    || user.getAvatarState() == UserInfo.State.Denied.getValue()){
                resetContentState();
                return;
            }
        }
        // The check can run 4 s after onResume, by which time the fragment may have been paused.
        if(!isResumed()){
            return;
        }
        // Dismissing before guidePopup is replaced at the end keeps two guides from stacking when
        // onResume runs twice.
        resetContentState();
        guideShown = Preferences.get(AppContext.getContext()).getBoolean("com.brinoto.fragment.MatchHolderFragment.guide_setting" + AuthHelper.getInstance().getUserUid(), false);
        if (!guideShown){
            View guide = View.inflate(getActivity(), R.layout.match_guide, null);
            JiemoPopupWindow popup = new JiemoPopupWindow(guide, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            try {
                // Making the popup untouchable and adding an interceptor that always returns true
                // keeps taps on the guide from reaching or closing it.
                popup.setOutsideTouchable(false);
                popup.setTouchable(false);
                popup.setTouchInterceptor(MatchHolderFragment::consumeTouch);
                // Anchored to the top-right of the action view's window and shifted 64 dp down;
                // for example, at density 2.0 the offset is 128 px.
                popup.showAtLocation(actionView, Gravity.RIGHT | Gravity.TOP, 0, ViewUtils.dpToPx(AppContext.getContext(), 64f));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            guidePopup = popup;
        }else {
            guideShown = true;
        }


    }

    // Swallows every touch so the guide popup cannot be dismissed by tapping it.
    static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Only dismisses the popup. It keeps the reference and logs any exception from dismiss instead
     * of throwing.
     */
    private void resetContentState() {
        try {
            if (guidePopup != null && guidePopup.isShowing()) {
                guidePopup.dismiss();
            }

        }
        catch (Exception e) {
            Log.error(TAG, "checkGuide " + e.getMessage());
        }
    }

    @Override
	public void onPause() {
        super.onPause();
        loading = false;
		if(refreshReceiver!=null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
		try {
			if (guidePopup != null) {
				guidePopup.dismiss();
				guidePopup = null;
			}
		} catch (Exception e) {
			Log.error("checkGuide", e.getMessage());
		}
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them, loading and fromSplash keep their previous values.
        Bundle bundle = getArguments();
        if(bundle != null){
        	loading = bundle.getBoolean("com.brinoto.fragment.MatchHolderFragment.loading", false);
            fromSplash = bundle.getBoolean("from_splash", false);
        }
    	// Example: loading=true, from_splash=false, not active → "start match" text and a state
    	// update. The key is removed, so a later onViewCreated with the same bundle takes the
    	// loading-list branch.
    	if(bundle!= null && loading && !fromSplash && !active){
            bundle.remove("com.brinoto.fragment.MatchHolderFragment.loading");
            statusText.setText(getString(R.string.start_match));
    		updateMatchState();
    	}else{
            statusText.setText(getString(R.string.loading_list));
    	}
    }

    /**
     * A Denied name or avatar forces the button hidden whatever the caller asked for. A null user
     * keeps the requested value, and a null actionView, before onContentCreated, is skipped.
     */
    @Override
    protected void setDeniedStateVisible(boolean visible) {

        if(AuthHelper.getInstance().getCurrentUser() != null){
            UserInfo user = AuthHelper.getInstance().getCurrentUser();
            if(user.getNameState() == UserInfo.State.Denied.getValue()
                    || user.getAvatarState() == UserInfo.State.Denied.getValue()){
                visible = false;
            }
        }

        if(actionView != null){
            actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
