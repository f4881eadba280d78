/*
 * Shows the signed-in user's own profile: a header with avatar, blurred background, name, badges
 * and counters above a sliding panel that holds a three-tab pager. Data starts from the config
 * cached in AuthHelper during onCreate and is refreshed by loadUserInfo on every resume and on
 * selected local broadcasts. Each successful load stores the new config, copies unread counts into
 * the shared Variables and rebinds the header through bindUserInfo. Sliding the panel drives
 * applySlideOffset, which shrinks and fades the header, and the offset, slider state and pager
 * position are carried through the saved-instance Bundle. Avatar changes go from a dialog through
 * PublisherHelper and onActivityResult into onImageSelected, which checks the image type and
 * uploads it.
 */
package com.brinoto.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.ProfileInfoPagerAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.ProfileMyUserInfoRequest;
import com.brinoto.api.request.UpdateAvatarRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnMessageCountListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JImeoSlidingUpPanelLayout;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoTransDialogBuilder;
import com.brinoto.widget.MaskSliderLayoutView;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for header views and tab titles, as the pager adapter's onWeiboClick
 * listener, and as the image-pick callback passed to PublisherHelper.
 */
public class ProfileFragment extends JiemoFragment implements View.OnClickListener, ProfileEditListFragment.OnWeiboClickListener, OnSelectImageResultCallback {


    /**
     * Gets the sliding panel in onCreateView; the panel listener turns it off when the panel
     * expands and on when it collapses.
     */
    MaskSliderLayoutView maskSlider;

    /**
     * Pull-to-refresh wrapper handed to the pager adapter; its enabled state follows the restored
     * slider state and the panel position.
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * receives the local profile, recommendation and tab refresh broadcasts
     */
    protected BroadcastReceiver profileReceiver;

    private LinearLayout tabStrip;       // tab titles above the pager

    /**
     * Set to hidden on every bindUserInfo call.
     */
    private ImageView statusIcon;

    /**
     * Shows the superstar icon, the star icon or nothing, chosen in bindUserInfo with superstar
     * checked first.
     */
    private ImageView levelBadge;

    private TextView nicknameView;

    /**
     * Created only in the action bar's content view, so it stays null until that view is built;
     * updateMessageBadge checks it for null.
     */
    private TextView msgBadge;

    private JiemoImageView backgroundImage;
    private CircleImageView avatarView;
    private View headerOverlay;

    /**
     * Read from "slider_enable" in onCreate and applied to refreshLayout in onCreateView; true
     * when nothing was saved.
     */
    private boolean sliderEnabled = true;

    /**
     * Last panel offset, from 0 when collapsed to 1 when expanded; -1 means no slide has happened,
     * so onCreateView replays it only when it is 0 or more.
     */
    private float slideOffset = -1f;
    private TextView signatureView;

    private View profileHeader;

    private ViewPager viewPager;

    private JImeoSlidingUpPanelLayout slidingPanel;

    private TextView tabProfile;

    private TextView tabInterest;


    private TextView tabAlbum;

    private ProfileInfoPagerAdapter pagerAdapter;

    /**
     * Pager position whose tab title is highlighted; -1 means none, so onPageSelected has no
     * previous title to dim.
     */
    int currentTabIndex = -1;

    /**
     * Signed-in user, taken from AuthHelper in onCreate and replaced by the user inside each
     * successfully loaded config.
     */
    UserInfo currentUser;

    /**
     * Latest user config; when it is null, onCreate skips its count and helper setup and
     * updateMessageBadge does nothing.
     */
    UserConfigInfo userConfig;

    private TextView footprintCountView;
    private TextView favarCountView;

    private TextView footprintBadge;
    private TextView friendBadge;

    private ImageView likedTipDot;

    private boolean showFavedTip;

    private View completeDataHint;

    OnMessageCountListener messageCountListener;

    /**
     * Total footprint count shown in footprintCountView.
     */
    int footprintCount;

    /**
     * Drives the "+n" footprint badge; set from each config and zeroed when the footprint screen
     * is opened.
     */
    int newFootprintCount;

    private int friendCount;

    /**
     * Pager position passed in the "pager_position" argument; -1 when absent.
     */
    private int pendingPagerPosition = -1;

    private TextView friendCountView;

    /**
     * Marks unfilled profile sections whose per-user hint flag is still unset; set in bindUserInfo
     * and onWeiboClick.
     */
    private View redDot;
    /**
     * Created in onCreate only when a user config exists, so the avatar menu checks it for null
     * before opening the camera or gallery.
     */
    PublisherHelper publisherHelper;



    /**
     * Builds the receiver once per instance; onResume registers it and onPause unregisters it, so
     * broadcasts are handled only while the fragment is resumed.
     */
    public ProfileFragment(){
        profileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    switch (intent.getAction()) {
                        case "action_new_recommend_friends":
                            // update friends number
                            updateFriendBadge();
                            break;
                        case "refresh_tab":
                            // reload the user info when the "me" tab is asked to refresh
                            if(Variables.getsRefresh() == 4){
                                loadUserInfo();
                                // Resetting the flag to 0 makes later "refresh_tab" broadcasts do
                                // nothing until it is set to 4 again.
                                Variables.setsRefresh(0);
                            }
                            break;
                        case "action_profile_broadcast":
                            // listen to the upload image task to update the UI
                            String action = intent.getStringExtra("action_profile_intent");
                            if (action == "action_upload_photo") {
                                loadUserInfo();
                            } else if (action == "action_save_photo") {
                                // nothing to update for a saved photo
                            } else if (action == "action_profile_new_message") {
                                // update the message bar when new message arrived
                                updateMessageBadge();
                            } else if (action == "action_profile_new_footprint") {
                                // update the user information
                                loadUserInfo();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        };

    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the screen from cached AuthHelper data so onCreateView can bind the header before
        // the network reload in onResume returns.
        currentUser = AuthHelper.getInstance().getCurrentUser();
        if (userConfig == null) {
            userConfig = AuthHelper.getInstance().getCurrentUserConfig();
        }
        if (userConfig != null) {
            footprintCount = userConfig.getFootprintCount();
            newFootprintCount = userConfig.getNewFootprint();
            friendCount = userConfig.getFriendCount();
            // Saved state is read only when a config exists; otherwise sliderEnabled stays true
            // and slideOffset stays -1.
            if (savedInstanceState != null) {
                sliderEnabled = savedInstanceState.getBoolean("slider_enable", true);
                slideOffset = savedInstanceState.getFloat("slider_offset", -1f);
            }
            publisherHelper = new PublisherHelper(savedInstanceState,this);
            // The key is suffixed with the user uid, so each account has its own flag; the tip dot
            // is shown until the liked counter is tapped, which stores true.
            showFavedTip = !Preferences.get(getActivity()).getBoolean("profile_favedcount_tipdot" + AuthHelper.getInstance().getUserUid(), false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is optional as a listener; when it does not implement
        // OnMessageCountListener, loads and message clicks skip the notification.
        if (activity instanceof OnMessageCountListener) {
            messageCountListener = (OnMessageCountListener) activity;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides the dot if the flag has been set since the view was built; onCreateView only ever
        // makes it visible.
        if (Preferences.get(getActivity()).getBoolean("profile_favedcount_tipdot" + AuthHelper.getInstance().getUserUid(), false)) {
            likedTipDot.setVisibility(View.GONE);
        }
        // The position argument is applied once and then cleared, so later resumes do not pull the
        // pager back to the same tab.
        if (getArguments() != null) {
            pendingPagerPosition = getArguments().getInt("pager_position", -1);
            if (pendingPagerPosition > -1) {
                viewPager.setCurrentItem(pendingPagerPosition);
                getArguments().clear();
            }
        }

        // listen for profile updates, new friend recommendations and tab refreshes
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_profile_broadcast");
        filter.addAction("action_new_recommend_friends");
        filter.addAction("refresh_tab");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(profileReceiver, filter);

        // reload the info and show the hint while it is incomplete
        loadUserInfo();
        completeDataHint.setVisibility(AuthHelper.getInstance().isCompletedData() ? View.GONE : View.VISIBLE);

        // Marks the current tab title as selected on each resume; this relies on the tab strip's
        // children being in pager order.
        TextView tabTextView = (TextView) tabStrip.getChildAt(viewPager.getCurrentItem());
        tabTextView.setSelected(true);
        tabTextView.setTextColor(Color.WHITE);
        updateFriendBadge();
        maskSlider.setEnabled(slidingPanel.getPanelState() == JImeoSlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running refresh spinner so it is not left spinning when the fragment comes
        // back.
        refreshLayout.setRefreshing(false);
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_profile, null);
        maskSlider = (MaskSliderLayoutView) view.findViewById(R.id.container);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        // The restored slider state decides whether pull-to-refresh starts enabled.
        refreshLayout.setEnabled(sliderEnabled);
        refreshLayout.setColorSchemeResources(R.color.theme_base_red, R.color.theme_dark_red, R.color.theme_scrollbar);

        // Header

        nicknameView = (TextView) view.findViewById(R.id.me_nickname);
        levelBadge = (ImageView) view.findViewById(R.id.level_badge);
        profileHeader = view.findViewById(R.id.profile_header);

        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        redDot = view.findViewById(R.id.red_dot);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabStrip = (LinearLayout) view.findViewById(R.id.top_rl);
        slidingPanel = (JImeoSlidingUpPanelLayout) view.findViewById(R.id.slide);
        tabInterest = (TextView) view.findViewById(R.id.tab_interest_rl);
        tabProfile = (TextView) view.findViewById(R.id.tab_profile_edit);
        tabAlbum = (TextView) view.findViewById(R.id.tab_album_rl);

        footprintCountView = (TextView) view.findViewById(R.id.foot_count);
        completeDataHint = view.findViewById(R.id.complete_data_hint);
        view.findViewById(R.id.me_v).setOnClickListener(this);
        view.findViewById(R.id.profile_me_v).setOnClickListener(this);
        favarCountView = (TextView) view.findViewById(R.id.faved_count);
        likedTipDot = (ImageView) view.findViewById(R.id.faved_tip);
        // The dot is only turned on here; onResume and the liked-counter click hide it.
        if(showFavedTip){
            likedTipDot.setVisibility(View.VISIBLE);
        }
        friendBadge = (TextView) view.findViewById(R.id.friend_badge) ;
        friendCountView = (TextView) view.findViewById(R.id.friend_count);
        footprintBadge = (TextView) view.findViewById(R.id.foot_badge);

        // Title clicks move the pager to positions 0, 1 or 2 in onClick.
        tabProfile.setOnClickListener(this);
        tabAlbum.setOnClickListener(this);
        tabInterest.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While paging, pull-to-refresh is off if the panel is expanded and on otherwise.
                if(slidingPanel.getPanelState() == JImeoSlidingUpPanelLayout.PanelState.EXPANDED){
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int position) {
                // Tab strip children are looked up by pager position, so the strip must hold one
                // TextView per page in the same order.
                TextView tabTextView = (TextView) tabStrip.getChildAt(position);
                tabTextView.setSelected(true);
                // Fades the newly selected title from 30% to full opacity over 500 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(tabTextView, "alpha",0.3f, 1f);
                animator.setDuration(500);
                animator.start();
                tabTextView.setTextColor(Color.WHITE);

                // Returns the previously selected title to the 40% white color; skipped when no
                // tab has been recorded yet.
                if (currentTabIndex != -1) {
                    TextView otherTextView = (TextView) tabStrip.getChildAt(currentTabIndex);
                    otherTextView.setSelected(false);
                    otherTextView.setTextColor(getResources().getColor(R.color.theme_base_white_40));
                }

                currentTabIndex = position;
                // Tells the adapter which page is now active.
                getPagerAdapter().setPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager ignores setCurrentItem while it has no adapter, so the adapter is set before
        // the starting page is chosen.
        viewPager.setAdapter(getPagerAdapter());
        getPagerAdapter().setRefreshView(refreshLayout);
        // Users with incomplete data start on page 0 and others on page 1; only the first case
        // records currentTabIndex here.
        if (!AuthHelper.getInstance().isCompletedData()) {
            viewPager.setCurrentItem(0);
            currentTabIndex = 0;
        } else {
            viewPager.setCurrentItem(1);
        }

        backgroundImage = (JiemoImageView) view.findViewById(R.id.background);
        signatureView = (TextView) view.findViewById(R.id.signature);
        avatarView = (CircleImageView) view.findViewById(R.id.me_avatar);
        avatarView.setOnClickListener(this);

        // A 2 dp white ring around the avatar, converted to pixels for this screen's density.
        final int borderSize = ViewUtils.dpToPx(getActivity(), 2);
        avatarView.setBorder(borderSize, Color.WHITE);

        headerOverlay = view.findViewById(R.id.overlay);

        view.findViewById(R.id.group_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title toggles the panel; panel touch is turned off while expanded
                // and back on once collapsed.
                if (slidingPanel.getPanelState() == JImeoSlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(JImeoSlidingUpPanelLayout.PanelState.COLLAPSED);
                    slidingPanel.setTouchEnabled(true);
                } else {
                    slidingPanel.setPanelState(JImeoSlidingUpPanelLayout.PanelState.EXPANDED);
                    slidingPanel.setTouchEnabled(false);
                }
            }
        });

        maskSlider.setSliderView(slidingPanel);
        slidingPanel.setPanelSlideListener(new JImeoSlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Each slide step restyles the header through applySlideOffset and records the
                // offset for saved state.
                applySlideOffset(slideOffset);
            }

            @Override
            public void onPanelExpanded(View panel) {
                // Once expanded, the mask slider is off and pull-to-refresh is on;
                // onPanelCollapsed swaps both.
                maskSlider.setEnabled(false);
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                refreshLayout.setEnabled(false);
                maskSlider.setEnabled(true);
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        // Binds cached data right away so the header is filled before loadUserInfo returns.
        if (currentUser != null) {
            bindUserInfo(currentUser);
        }

        // Reapplies a restored offset so the header matches the panel position after recreation.
        if (slideOffset >= 0) {
            applySlideOffset(slideOffset);
        }

        view.findViewById(R.id.friends_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Friends row opens the friend list screen and logs the contact event.
                FragmentUtils.startFragmentActivityFromView(getActivity(), FriendStickyListFragment.class, null, null);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_contact");
            }
        });

        return view;
    }

    /**
     * Maps a panel offset onto the header. At 0.5 the header scales to 0.85, signature and overlay
     * alpha drop to 0.5, and the background moves up 7.5% of its height; at 1 the scale is 0.7,
     * alpha 0 and the shift 15%.
     */
    private void applySlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
        float invert = (1 - slideOffset);
        float headerScale = 1 - 0.3f * slideOffset;
        int height = profileHeader.getHeight();
        // Before the first layout getHeight returns 0, so a 100 dp height is used instead.
        if (height < 1) {
            height = ViewUtils.dpToPx(AppContext.getContext(), 100);
        }
        com.nineoldandroids.view.ViewHelper.setPivotY(profileHeader, height * 0.5f);
        com.nineoldandroids.view.ViewHelper.setPivotX(profileHeader, profileHeader.getWidth() * 0.5f);
        com.nineoldandroids.view.ViewHelper.setPivotY(profileHeader, 0f);
        // With pivot X at half the width and pivot Y ending at 0, the header shrinks toward its
        // top center.
        com.nineoldandroids.view.ViewHelper.setScaleY(profileHeader, headerScale);
        com.nineoldandroids.view.ViewHelper.setScaleX(profileHeader, headerScale);

        com.nineoldandroids.view.ViewHelper.setAlpha(signatureView, invert);
        com.nineoldandroids.view.ViewHelper.setAlpha(headerOverlay, invert);

        com.nineoldandroids.view.ViewHelper.setPivotY(backgroundImage, 0f);
        int viewHeight = backgroundImage.getHeight();
        // The same zero-height guard for the background, using 380 dp; this matters because
        // onCreateView can call here before layout when restoring an offset.
        if (viewHeight < 1) {
            viewHeight = ViewUtils.dpToPx(AppContext.getContext(), 380);
        }
        // Parallax shift of 15% of the background height per full slide; for example a 380 px tall
        // background at offset 1 moves up 57 px.
        com.nineoldandroids.view.ViewHelper.setTranslationY(backgroundImage, viewHeight * (-slideOffset * 0.15F));
    }

    /**
     * Fills the header from userInfo, the footprint fields, AuthHelper's cached config and the
     * global unread counts; called from onCreateView and after each successful load.
     */
    private void bindUserInfo(UserInfo userInfo) {
        // background image
        backgroundImage.setEffect(JiemoImageView.EFFECT_CIRCLE);
        // The background uses the blurred avatar size, or an empty url when the user has no
        // avatar.
        String url = userInfo.getAvatar() != null ?  userInfo.getAvatar().getUrl(ImageSize.Image_Blur): "";
        // The url is replaced only when it differs, so rebinding with the same avatar does not
        // reload the background.
        if (!StringUtils.equalsNullSafe(url, backgroundImage.getUrl())) {
            backgroundImage.setUrl(url);
        }
        signatureView.setText(userInfo.getSignature());
        if (userInfo.getAvatar() != null) {
            avatarView.setUrl(userInfo.getAvatar().getUrl(ImageSize.Image_480));
        }

        // Footprint values come from the fields set in onCreate and loadUserInfo, not from
        // userInfo.
        footprintCountView.setText(String.valueOf(footprintCount));
        footprintBadge.setText("+" + Utils.formatCount(newFootprintCount));
        footprintBadge.setVisibility(newFootprintCount > 0 ? View.VISIBLE : View.GONE);
        updateMessageBadge();
        updateFriendBadge();

        // Friend and liked counts come from AuthHelper's config, which loadUserInfo updates before
        // calling here; both labels keep their text when no config is cached.
        UserConfigInfo currentUserInfo = AuthHelper.getInstance().getCurrentUserConfig();
        if(currentUserInfo != null){
            friendCountView.setText("" + currentUserInfo.getFriendCount());
            favarCountView.setText("" + currentUserInfo.getFavarCount());
        }


        nicknameView.setText(userInfo.getName());
        statusIcon.setVisibility(View.GONE);

        levelBadge.setVisibility(View.VISIBLE);
        // Superstar is checked first, so a user flagged as both gets the superstar icon.
        if (userInfo.isSuperstar()) {
            levelBadge.setImageResource(R.drawable.ic_super_star);
        } else if (userInfo.isStar()) {
            levelBadge.setImageResource(R.drawable.ic_star);
        } else {
            levelBadge.setVisibility(View.GONE);
        }

        // With complete data, the red dot shows when any checked section is still empty and its
        // per-user Preferences flag is unset.
        if(AuthHelper.getInstance().isCompletedData()){
            byte[] encryPasswordBuffer = new byte[0];
            if(!TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getSeniorClass())){
                encryPasswordBuffer = Base64.decode(AuthHelper.getInstance().getCurrentUser().getSeniorClass(), Base64.NO_WRAP);
            }else {
                encryPasswordBuffer = new byte[]{0,0,0,0,0,0};
            }


            completeDataHint.setVisibility(View.GONE);
            // show the red dot while a profile section is unfilled and its hint has not been seen
            if(userInfo.isHasUndergraduate()){
                 // Sections checked: the getSina() value (only when a config is cached), club or
                 // club position, university class, graduate school, and senior school or year;
                 // graduate school counts only in this branch.
                 if((!Preferences.get(AppContext.getContext()).getBoolean("profile_sina_guide" + AuthHelper.getInstance().getUserUid(), false) && currentUserInfo != null && currentUserInfo.getSina() == null) ||
                         (!Preferences.get(AppContext.getContext()).getBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && (AuthHelper.getInstance().getCurrentUser().getClub() == null || TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getClubPosition())))
                         || (!Preferences.get(AppContext.getContext()).getBoolean( "pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && AuthHelper.getInstance().getCurrentUser().getUniversityClass() == 0 )
                         || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_graduate_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && AuthHelper.getInstance().getCurrentUser().getGraduateSchool() == null)
                         || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && (AuthHelper.getInstance().getCurrentUser().getSeniorSchool() == null || AuthHelper.getInstance().getCurrentUser().getSeniorYear() == 0))){
                     redDot.setVisibility(View.VISIBLE);
                 }else {
                     redDot.setVisibility(View.GONE);
                 }
            }else {
                // The same checks without graduate school, for users whose isHasUndergraduate is
                // false.
                if((!Preferences.get(AppContext.getContext()).getBoolean( "profile_sina_guide" + AuthHelper.getInstance().getUserUid(), false ) && currentUserInfo != null && currentUserInfo.getSina() == null) ||
                        (!Preferences.get(AppContext.getContext()).getBoolean( "profile_club_showRedDot" + AuthHelper.getInstance().getUserUid(), false)  && (AuthHelper.getInstance().getCurrentUser().getClub() == null || TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getClubPosition())))
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getUserUid(), false)  && AuthHelper.getInstance().getCurrentUser().getUniversityClass() == 0 )
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && (AuthHelper.getInstance().getCurrentUser().getSeniorSchool() == null || AuthHelper.getInstance().getCurrentUser().getSeniorYear() == 0))){
                    redDot.setVisibility(View.VISIBLE);
                }else {
                    redDot.setVisibility(View.GONE);
                }
            }
        }else {
            // Incomplete data hides the dot and shows the complete-data hint instead.
            redDot.setVisibility(View.GONE);
            completeDataHint.setVisibility(View.VISIBLE);
        }




    }

    /**
     * Asynchronous reload of the user's config; a null result changes nothing. On success it
     * updates the fields, the shared Variables counters and AuthHelper's cache, then rebinds the
     * header.
     */
    protected void loadUserInfo() {
        new ProfileMyUserInfoRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UserConfigInfo>() {

            @Override
            protected void onSuccessResult(UserConfigInfo config) {
                if (config != null) {
                    userConfig = config;
                    currentUser = config.getUser();
                    Variables.setFootCount(config.getNewFootprint());
                    Variables.setNewMsgUnreadCount(config.getNewMessage());
                    // The tab badge total is messages plus footprints; for example 3 new messages
                    // and 2 new footprints give 5.
                    Variables.setTabMeUnreadCount(config.getNewMessage() + config.getNewFootprint());
                    Variables.setFriendRequest(config.getNewRequest());
                    Variables.setRecommend(config.getNewRecommend());
                    footprintCount = config.getFootprintCount();
                    newFootprintCount = config.getNewFootprint();
                    // save the current config information
                    AuthHelper.getInstance().setCurrentUserConfig(config);
                    // The host activity is notified with false after each successful load.
                    if (messageCountListener != null) {
                        messageCountListener.onMessageCountEnabled(false);
                    }
                    // currentUser was replaced by config.getUser() above, so the rebind uses the
                    // fresh user.
                    bindUserInfo(currentUser);
                }
            }

            @Override
            protected void onResponse(ApiResponse<UserConfigInfo> result) {

            }
        }).load();
    }


    /**
     * Creates one adapter per fragment instance on the child fragment manager, so its pages belong
     * to this fragment; this fragment is set as its onWeiboClick listener.
     */
    final ProfileInfoPagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new ProfileInfoPagerAdapter(getChildFragmentManager(),this);
            pagerAdapter.setOnWeiboClickListener(this);
        }
        return pagerAdapter;
    }



    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        JiemoFragment.StandardActionBar actionBar = new JiemoFragment.StandardActionBar(this) {


            @Override
            public String getTitle() {
                // The title falls back to an empty string until a user is known.
                return currentUser != null ? currentUser.getName() : "";
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.stickyheader_type_profile, container);
                ImageButton messageButton = (ImageButton) view.findViewById(R.id.imageButtonLeft);
                // The badge view is captured here so updateMessageBadge can reach it from
                // broadcasts and rebinds.
                msgBadge = (TextView) view.findViewById(R.id.badge);
                updateMessageBadge();
                messageButton.setImageResource(R.drawable.ic_messenger);
                messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentUtils.startFragmentActivityFromView(getActivity(), MessageFragment.class, null, v);
                        if (userConfig == null)
                            userConfig = AuthHelper.getInstance().getCurrentUserConfig();
                        // Opening messages removes the message part of the tab badge; for example
                        // tab 5 and messages 3 leave tab 2 and messages 0.
                        Variables.setTabMeUnreadCount(Variables.getTabMeUnreadCount() - Variables.getNewMsgUnreadCount());
                        Variables.setNewMsgUnreadCount(0);
                        // The config's new-message count is zeroed and cached again only when a
                        // config exists; the badge update, listener call and analytics event are
                        // skipped otherwise.
                        if (userConfig != null) {
                            userConfig.setNewMessage(0);
                            AuthHelper.getInstance().setCurrentUserConfig(userConfig);
                            updateMessageBadge();
                            if (messageCountListener != null) {
                                messageCountListener.onMessageCountEnabled(false);
                            }
                            AnalyticsManager.getAnalyticsLogger().logEvent("Me_notification");
                        }
                    }
                });
                return view;
            }

            @Override
            public View createActionBarView(final LayoutInflater inflater, final ViewGroup container) {
                View view = inflater.inflate(R.layout.stickyheader_type_sub_report, container);
                ImageButton reportButton = (ImageButton) view.findViewById(R.id.imageButtonLeft);
                // Right-hand header button opens the settings screen and logs the settings event.
                reportButton.setImageResource(R.drawable.ic_setting);
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            FragmentUtils.startFragmentActivityFromView(getActivity(), SettingFragment.class, null, v);
                        AnalyticsManager.getAnalyticsLogger().logEvent("Me_set");


                    }
                });
                return view;
            }

            @Override
            public int getTitlePadding() {
                return ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.theme_menu_10);
            }


        };
        return actionBar;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The pager position is restored only when one was saved, and only if the pager view
        // exists.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("position")) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(savedInstanceState.getInt("position", 1));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A fresh bundle stands in when none is given, so the puts below cannot fail.
        if(outState == null){
            outState = new Bundle();
        }
        // These three keys are read back in onCreate and onViewStateRestored.
        outState.putBoolean("slider_enable", slidingPanel.isEnabled());
        outState.putInt("position", viewPager.getCurrentItem());
        outState.putFloat("slider_offset", slideOffset);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.me_avatar:
                // change the avatar
                if(getActivity() != null){
                    new JiemoTransDialogBuilder(getActivity())
                            .setTitle(R.string.edit_profile_avatar)
                            .setListItems(R.string.real_avatar_tip_1, R.string.real_avatar_tip_2, R.string.real_avatar_tip_3, R.string.real_avatar_tip_4)
                            .setPositiveButton(R.string.Yes , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<Map<String, Object>> items = new ArrayList<>();
                                    Map<String, Object> item = new HashMap<>();
                                    item.put("single_choice_text", AppContext.getContext().getString(R.string.profile_author_detail));
                                    item.put("single_choice_icon", R.drawable.ic_single_choice_layer);
                                    items.add(item);

                                    // The "view original" entry is placed first, so the shared
                                    // items start at index 1.
                                    items.addAll(JiemoCommonDialogBuilder.getSingleChoiceItems());

                                    new JiemoCommonDialogBuilder(getActivity())
                                            .setItems(items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case 0:
                                                            // show original photo
                                                            if(currentUser!=null){
                                                                // With no avatar, a toast says so instead of opening
                                                                // the viewer.
                                                                if(currentUser.getAvatar()!=null){
                                                                    GestureMultipleImageFragment.startWithImage(getActivity(), currentUser.getAvatar(), null);
                                                                }else{
                                                                    Toaster.show(getActivity(), R.string.user_no_author);
                                                                }
                                                            }
                                                            break;
                                                        // Indexes 1 and 2 are the first two shared items,
                                                        // handled as camera and gallery; the result returns
                                                        // through onActivityResult.
                                                        case 1:
                                                            if (publisherHelper!=null) {
                                                                publisherHelper.openCamera(ProfileFragment.this);
                                                            }
                                                            break;
                                                        case 2:
                                                            if (publisherHelper!=null) {
                                                                publisherHelper.openGallery(ProfileFragment.this);
                                                            }
                                                            break;
                                                    }
                                                }
                                            }).show().show();
                                }
                            }).show().show();
                }

                break;
            case R.id.tab_profile_edit:
                // Tab indexes match the pager pages: 0 profile edit, 1 album, 2 interest.
                viewPager.setCurrentItem(0);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_profile");
                break;
            case R.id.tab_album_rl:
                viewPager.setCurrentItem(1);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_album");
                break;
            case R.id.tab_interest_rl:
                viewPager.setCurrentItem(2);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_interest");
                break;
            case R.id.me_v:
                FragmentUtils.startFragmentActivityFromView(getActivity(), FootprintFragment.class, null, null);
                // Opening footprints zeroes the local new-footprint count and hides its badge.
                newFootprintCount = 0;
                footprintBadge.setVisibility(View.GONE);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_visitor");
                break;
            case R.id.profile_me_v:

                // Tapping the liked counter hides its tip dot and stores the per-user flag, so the
                // dot stays hidden on later visits.
                likedTipDot.setVisibility(View.GONE);
                showFavedTip = false;
                Preferences.get(getActivity()).setBoolean("profile_favedcount_tipdot" + AuthHelper.getInstance().getUserUid(), true);

                JiemoTransDialogBuilder builder = new JiemoTransDialogBuilder(getActivity());
                builder.setTitle(R.string.got_liked)
                        .setMessage(R.string.match_more_friends)
                        .setPositiveButton(R.string.find_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userConfig = AuthHelper.getInstance().getCurrentUserConfig();
                                // Offline shows a toast; online the route depends on account
                                // state, and the analytics event is logged only in that case.
                                if (!NetworkUtil.checkConnection()) {
                                    Toaster.show(getActivity(), R.string.can_not_connected_to_network);
                                } else {
                                    // A denied avatar or name sends the user to the match tab.
                                    if (currentUser != null && (currentUser.getAvatarState() == UserInfo.State.Denied.getValue() || currentUser.getNameState() == UserInfo.State.Denied.getValue())) {
                                        Bundle extras = new Bundle();
                                        MainTabActivity.startMatchTab(getActivity(), extras);
                                    }  else if(userConfig != null && userConfig.getInterestCount() == 0){
                                        Bundle extras = new Bundle();
                                        extras.putBoolean(AddHotInterestFragment.EXTRA_IS_TO_MATCH, true);
                                        FragmentUtils.startFragmentActivityFromView(getActivity(), AddHotInterestFragment.class, extras, null);

                                    }else{
                                        FragmentUtils.startFragmentActivityFromView(getActivity(), MatchLoadingFragment.class, null, null);
                                    }
                                    AnalyticsManager.getAnalyticsLogger().logEvent("Me_liked_like");
                                }

                            }
                        })
                        .setNegativeButton(R.string.ignore,null)
                        .show().show();
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_liked");
                break;
        }
    }

    /**
     * Shows the global unread message count; needs both a cached config and the action bar badge
     * view, and does nothing otherwise.
     */
    final void updateMessageBadge() {
        if (userConfig != null) {
            if (msgBadge != null) {
                if (Variables.getNewMsgUnreadCount() > 0) {
                    msgBadge.setVisibility(View.VISIBLE);
                    msgBadge.setText(Utils.formatBadgeCount(Variables.getNewMsgUnreadCount()));
                } else {
                    msgBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    final void updateFriendBadge() {
        // Sums friend requests and recommendations; for example 2 requests and 1 recommendation
        // show "+" with the formatted 3, and a total of zero or less hides the badge.
        int newFriends = Variables.getFriendRequest()+Variables.getRecommend();
        if(friendBadge != null){
            if(newFriends > 0){
                friendBadge.setText("+" + Utils.formatCount(newFriends));
                friendBadge.setVisibility(View.VISIBLE);
            } else{
                friendBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onImageSelected(Bitmap bitmap, Uri uri) {
        if (uri == null) {
            return;
        }
        String mPath = FileUtils.getPathFromUri(uri);
        // Without a file path nothing is uploaded.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        String type = AppContext.getContext().getContentResolver().getType(uri);
        // When the content resolver reports no MIME type, the extension is checked instead,
        // case-insensitively: "IMG.JPG" becomes "img.jpg" and passes.
        if (type == null) {
            String lowerPath = mPath.toLowerCase(Locale.ENGLISH);
            if (!lowerPath.endsWith(".jpg") && !lowerPath.endsWith(".jpeg") && !lowerPath.endsWith(".png") && !lowerPath.endsWith(".bmp") && !lowerPath.endsWith(".gif")) {
                Toaster.show(AppContext.getContext(), R.string.selected_image_wrong);
                return;
            }
        } else if (!type.equals("image/jpg") && !type.equals("image/jpeg") && !type.equals("image/png") && !type.equals("image/bmp") && !type.equals("image/gif")) {
            Toaster.show(AppContext.getContext(), R.string.selected_image_wrong);
            return;
        }
        // The loading dialog is tagged "ProfileFragment"; onLoadEnd dismisses it by the same tag.
        final LoadingDialogFragment fragment=LoadingDialogFragment.newInstanceFromResIdDefault(R.string.uploading_photos);
        fragment.showByTag(getFragmentManager(), "ProfileFragment");
        new UpdateAvatarRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ImageInfo>() {

            @Override
            public void onLoadEnd() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), "ProfileFragment");
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(ImageInfo image) {
                // A non-null image shows a notice dialog built from the avatar-setting and audit
                // strings.
                if (image != null) {
                    new JiemoDialogBuilder(getActivity())
                            .setMessage(getString(R.string.setting_profile_avatar, getString(R.string.audit_account)))
                            .setPositiveButton(R.string.i_see ,null)
                            .show().show();
                }
            }

            @Override
            protected void onResponse(ApiResponse<ImageInfo> result) {
                // Shows a system error toast and logs the response with the statistics manager.
                Toaster.show(getActivity(),R.string.system_error);
                StatisticsManager.getIntance().addLogWithResponse("ProfileFragment", result, "  upload background faile");
            }
        }).uploadImage(uri);
    }

    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PublisherHelper gets this fragment as callback and reports picks through
        // onImageSelected.
        publisherHelper.handleActivityResult(requestCode,resultCode,data,this);
    }

    @Override
    public void onWeiboClick() {
        if(redDot.getVisibility() == View.VISIBLE){
            byte[] encryPasswordBuffer = new byte[0];
            if(!TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getSeniorClass())){
                encryPasswordBuffer = Base64.decode(AuthHelper.getInstance().getCurrentUser().getSeniorClass(), Base64.NO_WRAP);
            }else {
                encryPasswordBuffer = new byte[]{0,0,0,0,0,0};
            }
            // The same section checks as bindUserInfo; graduate school counts only for users whose
            // isHasUndergraduate is true.
            if(currentUser.isHasUndergraduate()){
                if((!Preferences.get(AppContext.getContext()).getBoolean( "profile_club_showRedDot" + AuthHelper.getInstance().getUserUid(), false)  && (AuthHelper.getInstance().getCurrentUser().getClub() == null || TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getClubPosition())))
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && AuthHelper.getInstance().getCurrentUser().getUniversityClass() == 0 )
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_graduate_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && AuthHelper.getInstance().getCurrentUser().getGraduateSchool() == null)
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && (AuthHelper.getInstance().getCurrentUser().getSeniorSchool() == null || AuthHelper.getInstance().getCurrentUser().getSeniorYear() == 0))){
                    redDot.setVisibility(View.VISIBLE);
                }else {
                    redDot.setVisibility(View.GONE);
                }
            }else {
                if((!Preferences.get(AppContext.getContext()).getBoolean( "profile_club_showRedDot" + AuthHelper.getInstance().getUserUid(), false)  && (AuthHelper.getInstance().getCurrentUser().getClub() == null || TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getClubPosition())))|| (!Preferences.get(AppContext.getContext()).getBoolean( "pofile_schoolClass_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && AuthHelper.getInstance().getCurrentUser().getUniversityClass() == 0 )
                        || (!Preferences.get(AppContext.getContext()).getBoolean( "profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getUserUid(), false) && (AuthHelper.getInstance().getCurrentUser().getSeniorSchool() == null || AuthHelper.getInstance().getCurrentUser().getSeniorYear() == 0))){
                    redDot.setVisibility(View.VISIBLE);
                }else {
                    redDot.setVisibility(View.GONE);
                }
            }

            Preferences.get(AppContext.getContext()).setBoolean("profile_sina_guide" + AuthHelper.getInstance().getUserUid(), true);
        }
    }



}
