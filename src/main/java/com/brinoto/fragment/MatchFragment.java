/*
 * Drives the match screen. A tap on the wave view runs a chain of checks: network, the per-user
 * waterfall guide flag, a denied name or avatar, and the interest count. Only when all pass does
 * it clear the shared match list, start the wave animation and send a friend-list request. The
 * match count is stored in Preferences under "pre_match_friend" and shown capped at "999+". When
 * the name or avatar was denied, showDeniedState swaps the content for a two-page guide pager
 * whose action button re-runs the checks through handleMatchClick. The wave stops on pause, and
 * onResume refreshes the user config, refetches when flag 4096 is set and stops the wave after a
 * return from the friend pager.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchMatchFriendListRequest;
import com.brinoto.api.request.ProfileMyUserInfoRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.MatchListController;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.PagerPointer;
import com.brinoto.widget.WaterWaveView;

/**
 * Implements OnClickListener so that statusText can send taps to onClick. The listener is attached
 * only while offline and removed again once a connection is seen.
 */
public class MatchFragment extends JiemoFragment implements OnClickListener {

    /**
     * Reads the same key that onCreateView reads directly and that setMatchCount writes. It
     * returns 0 when nothing was ever stored.
     */
    public int getMatchCount() {
        return Preferences.get(AppContext.getContext()).getInt("pre_match_friend", 0);
    }

    public void setMatchCount(int count) {
        Preferences.get(AppContext.getContext()).setInt("pre_match_friend", count);
    }

    PagerPointer pagerPointer;
    /**
     * Replaced by each fetchMatchFriends call, so it refers only to the most recent request.
     */
    private FetchMatchFriendListRequest matchListRequest;
    protected TextView statusText;
    TextView matchCountText;

    private ViewPager matchPager;

    WaterWaveView waterWaveView;

    protected void openMainTab() {
        // The waterfall tab is started with an empty Bundle, so it gets no extras from here.
        Bundle arg = new Bundle();
        MainTabActivity.startWaterfallTab(getActivity(), arg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getLayoutResId() {
        return R.layout.fragment_match;

    }

    private View contentView;
    private View deniedView;
    private View likeInfoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the fragment attaches the returned view itself.
        View layout = inflater.inflate(getLayoutResId(), null);
        statusText = (TextView)layout.findViewById(R.id.text_state);
        matchCountText = (TextView)layout.findViewById(R.id.match_friend_count);
        contentView = layout.findViewById(R.id.layout_content);
        likeInfoView = layout.findViewById(R.id.layout_like_info);
        // Forced visible in code, whatever visibility the layout file gives it.
        likeInfoView.setVisibility(View.VISIBLE);
        deniedView = layout.findViewById(R.id.layout_denied);
        matchPager = (ViewPager)layout.findViewById(R.id.viewpager_match);
        pagerPointer = (PagerPointer)layout.findViewById(R.id.pager_pointer);
        // Bound here although the field is declared further down; showDeniedState later attaches
        // the listener that calls handleMatchClick.
        deniedActionText = (TextView)layout.findViewById(R.id.text_action);

        likeInfoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putBoolean("ANIMATION_LONG_FADE", true);
                // Opens MatchGuideFragment with a long-fade flag and no source view, then logs the
                // "Like_info" event.
                FragmentUtils.startFragmentActivityFromView(getActivity(), MatchGuideFragment.class, arg, null);

                // 添加统计
                AnalyticsManager.getAnalyticsLogger().logEvent("Like_info");
            }
        });

        waterWaveView = (WaterWaveView)layout.findViewById(R.id.waterWaveView);
        waterWaveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the wave go through updateMatchStateForView. While a wave is playing it
                // returns early without rewriting the status text, unlike updateMatchState.
                updateMatchStateForView(v);
            }

        });

        int matchCount = Preferences.get(AppContext.getContext()).getInt("pre_match_friend", 0);
        // For example, a stored 1500 is shown as "999+" and a stored 42 as "42".
        matchCountText.setText(matchCount > 999 ? "999+" : ("" + matchCount));
        // Called only after every view field is bound, so an override can rely on all of them.
        onContentCreated(layout);
        return layout;
    }

    /**
     * 匹配页面加载后回调
     * 
     * @param view
     */
    protected void onContentCreated(View view) {

    }

    /**
     * Returns at once when statusText is null, that is before onCreateView has bound the views.
     * This makes it callable from outside before the layout exists.
     */
    public void updateMatchState() {
        if (statusText == null) {
            return;
        }
        // Offline: the text turns red and becomes clickable, and onClick then opens
        // NoConnectionFragment.
        if (!NetworkUtil.checkConnection()) {
            statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_color_red));
            statusText.setText(R.string.no_network);
            statusText.setOnClickListener(this);
        } else {
            statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.matchgray_color));
            statusText.setOnClickListener(null);
            // The order of the checks matters. The guide flag comes first, then denial, then
            // interests. Only when all pass is the list cleared and a fetch sent.
            if (!waterWaveView.isPlaying()) {
                // 首先检测是否已经显示瀑布流页面
                if (shouldShowWaterfallGuide()) {
                    // Leaves the wave stopped and the grey status text unchanged, so nothing
                    // visibly starts.
                    return;
                }
                // 检测用户信息的拒绝状态
                if (isUserInfoDenied()) {
                    showDeniedState();
                } else if (!checkHasInterests()) {
                    // 没有标签，需要先添加标签
                    matchCountText.setText("0");
                    // Stored as 0 so that the next onCreateView also shows "0" instead of a stale
                    // count.
                    setMatchCount(0);
                    showAddInterestGuide();
                } else {
                    // 开始匹配
                    MatchListController.getIntance().clearItems();
                    waterWaveView.startWave();
                    statusText.setText(getString(R.string.title_matching));
                    // Passes false to setQuiet and true to setShowNoResult on the new callback.
                    fetchMatchFriends(false, true);
                }
            } else {
                // This runs on online calls made while a wave is already playing.
                statusText.setText(getString(R.string.title_matching));
            }
        }
    }

    /**
     * Follows the same flow as updateMatchState but has no null guard; it is reached only from the
     * wave's click listener, which runs after the views are bound.
     */
    private void updateMatchStateForView(View v) {
        if (!NetworkUtil.checkConnection()) {
            statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_color_red));
            statusText.setText(R.string.no_network);
            statusText.setOnClickListener(this);
        } else {
            statusText.setTextColor(AppContext.getContext().getResources().getColor(R.color.matchgray_color));
            statusText.setOnClickListener(null);
            if (waterWaveView.isPlaying()) {
                return;
            }
            // 首先检测是否已经显示瀑布流页面
            if (shouldShowWaterfallGuide()) {
                return;
            }
            // 检测用户信息的拒绝状态
            if (isUserInfoDenied()) {
                showDeniedState();
            } else if (!checkHasInterests()) {
                // 没有标签，需要先添加标签
                matchCountText.setText("0");
                setMatchCount(0);
                showAddInterestGuide();
            } else {
                // 开始匹配
                MatchListController.getIntance().clearItems();
                waterWaveView.startWave();
                statusText.setText(getString(R.string.title_matching));
                fetchMatchFriends(false, true);
            }
        }
    }

    /**
     * True when the per-user boolean is missing or false. For example, uid 123 reads the key
     * "waterFallGuide123". Both callers abort the match run when it returns true.
     */
    private boolean shouldShowWaterfallGuide() {
        return !Preferences.get(AppContext.getContext()).getBoolean("waterFallGuide"
                + AuthHelper.getInstance().getUserUid(), false);

    }

    /**
     * Empty here, so the calls in handleMatchClick and showDeniedState have an effect only through
     * an override.
     */
    public void setHolderPagerScrollable(boolean scrollable) {

    }

    /**
     * Empty here, so its calls with true and false in showDeniedState change nothing unless it is
     * overridden.
     */
    protected void setDeniedStateVisible(boolean visible) {

    }

    private TextView deniedActionText;

    /**
     * Decides what happens when the denied screen's action is tapped. A denied name or avatar
     * opens a dialog offering an upload. A config with fewer than one interest opens
     * AddHotInterestFragment marked to continue to matching. Otherwise, including a null config,
     * the content is restored and updateMatchState runs the checks again.
     */
    private void handleMatchClick(final UserInfo currentUser, final View v) {
        if (currentUser.getNameState() == UserInfo.State.Denied.getValue()
                || currentUser.getAvatarState() == UserInfo.State.Denied.getValue()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.user_upload_denied_msg)
                    .setPositiveButton(R.string.user_upload_denied_upload, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The tapped view is passed as the source view for the upload screen.
                            FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class,
                                    null, v);
                        }
                    }).show().show();
        } else {
            // 如果标签条数为0
            if (AuthHelper.getInstance().getCurrentUserConfig() != null && AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() < 1) {
                resetContentState();
                Bundle arg = new Bundle();
                arg.putBoolean(AddHotInterestFragment.EXTRA_IS_TO_MATCH, true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), AddHotInterestFragment.class, arg, v);
            } else {
                // 重置页面状态，执行之前的匹配操作
                resetContentState();
                contentView.setVisibility(View.VISIBLE);
                setHolderPagerScrollable(true);
                updateMatchState();
            }
        }
    }

    private void resetContentState() {

    }

    /**
     * Package-visible. While it is false, openMatchFriendPager does nothing.
     */
    boolean hasPendingMatch;
    /**
     * Set when the friend pager is opened and cleared by the next onResume, so it stops the wave
     * exactly once.
     */
    private boolean returnedFromFriendPager;

    /**
     * A null current user counts as denied. updateMatchState then calls showDeniedState, which
     * finds no user and takes its else branch to restore the content.
     */
    private boolean isUserInfoDenied() {
        return AuthHelper.getInstance().getCurrentUser() == null
                || AuthHelper.getInstance().getCurrentUser().getNameState() == UserInfo.State.Denied.getValue()
                || AuthHelper.getInstance().getCurrentUser().getAvatarState() == UserInfo.State.Denied.getValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means isPlaying is false on return, so the next tap starts a fresh run
        // instead of returning early.
        waterWaveView.stopWave();
    }

    final void openMatchFriendPager() {
        if (hasPendingMatch) {
            Bundle bundle = new Bundle();
            // Passes false under fetchFlagKey, whereas MatchFriendGuideViewPagerFragment passes
            // true.
            bundle.putBoolean(MatchFriendPagerFragment.fetchFlagKey, false);
            FragmentUtils.startFragmentActivityFromView(getActivity(), MatchFriendPagerFragment.class, bundle, null);
            if (waterWaveView != null) {
                waterWaveView.stopWave();
            }
            returnedFromFriendPager = true;
        }
    }

    /**
     * repos becomes the callback's quiet flag and isRefresh its show-no-result flag. Each call
     * builds a new callback and a new request with an id from ViewUtils.generateId.
     */
    protected void fetchMatchFriends(boolean repos, boolean isRefresh) {
        MatchFriendListCallback matchFriendCallback = new MatchFriendListCallback(this);
        matchFriendCallback.setQuiet(repos);
        matchFriendCallback.setShowNoResult(isRefresh);
        matchListRequest = new FetchMatchFriendListRequest(this, ViewUtils.generateId(), matchFriendCallback);
        matchListRequest.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only if the last checkHasInterests saw interests. The user config is then fetched
        // again to refresh the unread badges.
        if (hasInterests) {
            // 获取一遍，确保更新未读消息个数
            new ProfileMyUserInfoRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UserConfigInfo>() {

                @Override
                protected void onResponse(ApiResponse<UserConfigInfo> response) {

                }

                @Override
                protected void onSuccessResult(UserConfigInfo result) {
                    if (result != null) {
                        Variables.setNewMsgUnreadCount(result.getNewMessage());
                        // The tab badge adds messages and footprints. For example, 3 new messages
                        // and 2 footprints give 5.
                        Variables.setTabMeUnreadCount(result.getNewMessage() + result.getNewFootprint());
                        AuthHelper.getInstance().setCurrentUserConfig(result);

                        // The flag is recomputed from the fresh config and then forced to false. A
                        // later onResume refetches only if another checkHasInterests call returns
                        // true first.
                        checkHasInterests();
                        hasInterests = false;
                    }
                }

            }).load();
        }
        // A quiet refetch: repos true suppresses the callback's messages. It runs only when the
        // inherited active field is false and flag 4096 is set.
        if (!active && Variables.hasFlag(4096)) {
            fetchMatchFriends(true, true);
        }

        if (returnedFromFriendPager) {
            // Cleared before the wave is stopped, so this branch runs once per visit to the friend
            // pager.
            returnedFromFriendPager = false;
            pauseWaterWave();
        }
    }

    /**
     * Caches the result of the last checkHasInterests call; onResume reads it.
     */
    boolean hasInterests = false;

    /**
     * False when the config is null or its interest count is 0 or less.
     */
    final boolean checkHasInterests() {
        hasInterests = AuthHelper.getInstance().getCurrentUserConfig() != null
                && AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() > 0;
        return hasInterests;
    }

    private void showAddInterestGuide() {
        // With a null config nothing opens. The caller has still zeroed the count, so the screen
        // just shows "0".
        if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
            Bundle arg = new Bundle();
            arg.putBoolean(AddHotInterestFragment.EXTRA_IS_TO_MATCH, true);
            FragmentUtils.startFragmentActivityFromView(getActivity(), AddHotInterestFragment.class, arg, null);
        }
    }

    public void pauseWaterWave() {
        if (waterWaveView != null) {
            waterWaveView.stopWave();
        }
    }

    private void showDeniedState() {
        // Denial is checked again on the current user. A null user or one with no denied state
        // falls through to the else branch.
        final UserInfo currentUser = AuthHelper.getInstance().getCurrentUser();
        if (currentUser != null
                && (currentUser.getNameState() == UserInfo.State.Denied.getValue() || currentUser.getAvatarState() == UserInfo.State.Denied
                        .getValue())) {
            deniedView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            setHolderPagerScrollable(false);
            // Lets the pager's parent intercept touches again, so a containing pager can scroll.
            matchPager.getParent().requestDisallowInterceptTouchEvent(false);
            // A two-page adapter showing the same two status images that
            // MatchFriendGuideViewPagerFragment uses.
            matchPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View v = View.inflate(container.getContext(), R.layout.page_match_guide, null);
                    ((ImageView)v.findViewById(R.id.image))
                            .setImageResource(position == 0 ? R.drawable.gif_match_status_1 : R.drawable.gif_match_status_2);
                    container.addView(v);
                    return v;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View)object);
                }

            });
            // Two dots, starting at index 0, using the grey and red pointer drawables.
            pagerPointer.setup(2, 0, R.drawable.vector_pager_pointer_grey, R.drawable.vector_pager_pointer_red);
            pagerPointer.setCurrentIndex(0);
            pagerPointer.setMargin(15);
            pagerPointer.setVisibility(View.VISIBLE);
            matchPager.setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the highlighted dot on the selected page.
                    pagerPointer.setCurrentIndex(position);
                }

            });
            deniedActionText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the user captured when the denied state was shown, not a fresh read at
                    // click time.
                    handleMatchClick(currentUser, v);
                    setDeniedStateVisible(true);
                }

            });
            setDeniedStateVisible(false);
        } else {
            setDeniedStateVisible(true);
            deniedView.setVisibility(View.GONE);
            deniedView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            setHolderPagerScrollable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only text_state is handled; clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.text_state:
            // 打开无网络页面
            FragmentUtils.startFragmentActivityFromView(getActivity(), NoConnectionFragment.class, null, null);
            break;
        }

    }

}
