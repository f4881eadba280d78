/*
 * Builds a discover screen of tappable rows (contacts, university, senior school, hometown,
 * explore, like/match, super star, invite, QR) and keeps their badges in step with the shared
 * FindSchoolmateInfo held in Variables. Each click logs an analytics event and then opens another
 * screen, or first sends the user to an edit screen when their profile lacks what that row needs.
 * Badges are redrawn by updateBadges from three places: onResume, a local broadcast, and red-dot
 * callbacks from SessionListController. onResume registers the listener and broadcast receiver and
 * onPause removes them, so updates arrive only while the fragment is resumed. The schoolmateInfo
 * field is refreshed on resume and on every broadcast, and onClick reads counts from it.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.db.FindSchoolmateRedDotListener;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnExploreClickListener;
import com.brinoto.model.FindSchoolmateInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.qrscan.fragment.MyQrCodeFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SessionListController;
import com.brinoto.share.ShareFragment;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;

public class FindSchoolmateFragmnt extends JiemoFragment implements View.OnClickListener,FindSchoolmateRedDotListener {
    private static final String className = FindSchoolmateFragmnt.class.getSimpleName();

    private CircleImageView contactsAvatar;
    private CircleImageView universityAvatar;
    private CircleImageView seniorSchoolAvatar;
    private CircleImageView hometownAvatar;
    private TextView contactsCount;
    private TextView universityCount;
    private TextView seniorSchoolCount;
    private TextView hometownCount;
    private TextView exploreText;
    /**
     * Holds the explore label's colours as the layout first set them, so updateBadges can switch
     * back from the explore_line colour when it shows a newly opened school.
     */
    private ColorStateList exploreTextDefaultColors;
    private TextView superStarCount;
    private TextView matchCount;
    /**
     * Shown instead of matchCount whenever SessionListController reports unread items;
     * updateBadges never shows both at once.
     */
    private ImageView unreadDot;
    private View addFriendView;
    private View contactsView;
    private View universityView;
    private View seniorSchoolView;
    private View hometownView;
    private View exploreView;
    private View likeView;
    private View superStarView;
    private View inviteView;
    private View myQrView;

    /**
     * Read again from AuthHelper on each profile-row click rather than cached, so edits made on
     * the edit screens count on the next tap.
     */
    private UserInfo currentUser;
    /**
     * Set at most once through setExploreClickListener; onClick calls it whenever explore data
     * exists, so it must be set before the explore row can be tapped.
     */
    private OnExploreClickListener exploreClickListener;
    /**
     * Snapshot of Variables.getFindSchoolmateInfo(), taken in onResume and in refreshReceiver;
     * onClick reads counts from it, while updateBadges reads Variables directly.
     */
    FindSchoolmateInfo schoolmateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.find_schoolmate_mid_layout, container, false);
        unreadDot = (ImageView) rootView.findViewById(R.id.find_bottom_unread_dot);
        addFriendView = rootView.findViewById(R.id.find_schoolmate_add_friend);
        contactsView = rootView.findViewById(R.id.find_schoolmate_contacts);
        contactsAvatar = (CircleImageView) rootView.findViewById(R.id.find_schoolmate_contacts_img);
        contactsCount = (TextView) rootView.findViewById(R.id.find_schoolmate_contacts_num);

        universityView = rootView.findViewById(R.id.find_schoolmate_university);
        universityAvatar = (CircleImageView) rootView.findViewById(R.id.find_schoolmate_university_img);
        universityCount = (TextView) rootView.findViewById(R.id.find_schoolmate_university_num);

        seniorSchoolView = rootView.findViewById(R.id.find_schoolmate_senior_school);
        seniorSchoolAvatar = (CircleImageView) rootView.findViewById(R.id.find_schoolmate_senior_school_img);
        seniorSchoolCount = (TextView) rootView.findViewById(R.id.find_schoolmate_senior_school_num);

        hometownView = rootView.findViewById(R.id.find_schoolmate_penghu);
        hometownAvatar = (CircleImageView) rootView.findViewById(R.id.find_schoolmate_penghu_img);
        hometownCount = (TextView) rootView.findViewById(R.id.find_schoolmate_penghu_num);

        exploreView = rootView.findViewById(R.id.find_schoolmate_explore);
        exploreText = (TextView) rootView.findViewById(R.id.find_schoolmate_explore_notice);
        // Taken straight after inflation, before updateBadges has changed anything, so this is the
        // layout's own colour list.
        exploreTextDefaultColors = exploreText.getTextColors();

        likeView = rootView.findViewById(R.id.find_schoolmate_like);
        matchCount = (TextView) rootView.findViewById(R.id.find_bottom_like_num);

        superStarView = rootView.findViewById(R.id.find_schoolmate_all_super_star);
        superStarCount = (TextView) rootView.findViewById(R.id.find_schoolmate_super_star_online_num);

        inviteView = rootView.findViewById(R.id.find_schoolmate_invite);
        myQrView = rootView.findViewById(R.id.find_schoolmate_scan);

        // All ten rows share this fragment as listener; onClick tells them apart by view id.
        addFriendView.setOnClickListener(this);
        contactsView.setOnClickListener(this);
        universityView.setOnClickListener(this);
        seniorSchoolView.setOnClickListener(this);
        hometownView.setOnClickListener(this);
        exploreView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        superStarView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        myQrView.setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Ids with no case do nothing; every handled case logs its analytics event before
        // navigating.
        switch (v.getId()){
            case R.id.find_schoolmate_add_friend:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_addfriend");
                Bundle bundle = new Bundle();
                bundle.putBoolean("arguments_key_window_softinputmode", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), MultiShareFragment.class, bundle, v);

                break;
            case R.id.find_schoolmate_contacts:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_mobile");
                Bundle bundleMobile=new Bundle();
                // The count is only added when info is loaded; otherwise the key is missing from
                // the bundle and the list screen gets no count.
                if(null!=schoolmateInfo && null!=schoolmateInfo.getContacts()){
                    bundleMobile.putInt("check_contacts_count", schoolmateInfo.getContacts().getCount());
                }
                // argument_from_title tells CheckRecommendUserListFragment which row opened it: 0
                // contacts, 1 university, 2 senior school, 3 hometown, as set in these cases.
                bundleMobile.putInt("argument_from_title", 0);

                FragmentUtils.startFragmentActivity(getActivity(), new CheckRecommendUserListFragment(), bundleMobile);
                break;
            case R.id.find_schoolmate_university:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_college");
                currentUser = AuthHelper.getInstance().getCurrentUser();
                // A null major or a class of 0 counts as an unfilled university profile, so the
                // user goes to the edit screen instead of the list.
                if(currentUser.getUniversityMajor() == null || currentUser.getUniversityClass() == 0){
                    FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSchool(), new Bundle());
                } else{
                    // With no club, the list opens only if the per-user flag is set; for user id
                    // 42 the key is "findSchoolmate_showClub42". If the flag is false the edit
                    // screen opens and return ends onClick.
                    if(currentUser.getClub() == null){
                        if(!Preferences.get(AppContext.getContext()).getBoolean("findSchoolmate_showClub" + AuthHelper.getInstance().getCurrentUser().getId(), false)) {
                            FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSchool(), new Bundle());
                            return;
                        }
                    }
                    Bundle bundleUniversity=new Bundle();
                    if(null!=schoolmateInfo && null!=schoolmateInfo.getUniversity()){
                        bundleUniversity.putInt("check_school_count", schoolmateInfo.getUniversity().getCount());
                    }
                    bundleUniversity.putInt("argument_from_title", 1);
                    FragmentUtils.startFragmentActivity(getActivity(), new CheckRecommendUserListFragment(), bundleUniversity);
                }
                break;
            case R.id.find_schoolmate_senior_school:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_highschool");
                currentUser = AuthHelper.getInstance().getCurrentUser();
                // A null school or a year of 0 counts as an unfilled senior-school profile and
                // leads to the senior-school edit screen.
                if(currentUser.getSeniorSchool() == null || currentUser.getSeniorYear() == 0){
                    FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSeniorschool(), new Bundle());
                } else {
                    // An empty class name sends the user to the edit screen unless the per-user
                    // flag "findSchoolmate_showClasses" plus the user id is true.
                    if(TextUtils.isEmpty(currentUser.getSeniorClass())){
                        if(!Preferences.get(AppContext.getContext()).getBoolean("findSchoolmate_showClasses" + AuthHelper.getInstance().getCurrentUser().getId(), false)) {
                            FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSeniorschool(), new Bundle());
                            return;
                        }
                    }

                    Bundle bundleSchool=new Bundle();
                    if(null!=schoolmateInfo && null!=schoolmateInfo.getSeniorSchool()){
                        bundleSchool.putInt("check_senioeschool_count", schoolmateInfo.getSeniorSchool().getCount());
                    }
                    bundleSchool.putInt("argument_from_title", 2);
                    FragmentUtils.startFragmentActivity(getActivity(), new CheckRecommendUserListFragment(), bundleSchool);
                }
                break;
            case R.id.find_schoolmate_penghu:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_hometown");
                currentUser = AuthHelper.getInstance().getCurrentUser();
                // Hometown needs only a non-null value; there is no extra flag check like the
                // school rows have.
                if(currentUser.getHomeTown() == null){
                    FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditHometown(), new Bundle());
                } else{
                    Bundle bundleHomeTown=new Bundle();
                    if(null!=schoolmateInfo && null!=schoolmateInfo.getHometown()){
                        bundleHomeTown.putInt("check_hometown_count", schoolmateInfo.getHometown().getCount());
                    }
                    bundleHomeTown.putInt("argument_from_title", 3);

                    FragmentUtils.startFragmentActivity(getActivity(), new CheckRecommendUserListFragment(), bundleHomeTown);
                }
                break;
            case R.id.find_schoolmate_explore:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_schools");
                // With no loaded explore data the tap is only logged and nothing opens.
                if(null!=schoolmateInfo && null!=schoolmateInfo.getExplore()){
                    // A newly opened school differs from the last one the user has seen
                    if(!TextUtils.isEmpty(schoolmateInfo.getExplore().getName()) && Preferences.get(AppContext.getContext()).getString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), null)!=null
                            && !TextUtils.equals(Preferences.get(AppContext.getContext()).getString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), null),
                            schoolmateInfo.getExplore().getId())){
                        // Example: stored id "a", current id "b", name non-empty, so
                        // onExploreClick gets the explore object. If nothing is stored yet for
                        // this user, onExploreAction runs instead.
                        exploreClickListener.onExploreClick(schoolmateInfo.getExplore());
                    }else{
                        exploreClickListener.onExploreAction();
                    }
                }
                break;
            case R.id.find_schoolmate_like:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_like");
                // Clears the in-memory unread count before opening the match screen, so the next
                // updateBadges hides unreadDot.
                SessionListController.getInstance().setmUnreadCount(0);
                // The anonymous subclass sends query() through queryInt(), which clears the stored
                // session unread state before deferring to the superclass; restart() runs it
                // through the loader manager, and the callback ignores the result.
                new SimpleIntDBQuery(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Integer>() {
                    @Override
                    protected void onSuccessResult(Integer result) {
                    }
                }) {
                    @Override
                    public Object query() {
                        return queryInt();
                    }

                    @Override
                    public Integer queryInt() {
                        DatabaseManager.getInstance(AppContext.getContext()).clearSessionUnread("2.1");
                        return super.queryInt();
                    }

                }.restart();
                // Opens without waiting for the unread-clearing query above to finish.
                FragmentUtils.startFragmentActivityFromView(getActivity(), MatchLoadingFragment.class, null, null);
                break;
            case R.id.find_schoolmate_all_super_star:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_hot");
                FragmentUtils.startFragmentActivity(getActivity(), new AllSuperStarListFragment(), new Bundle());
                break;
            case R.id.find_schoolmate_invite:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_invite");
                Bundle bundleInvite = new Bundle();
                // Share type 1 and the noAnimation flag are passed to ShareFragment as is; this
                // row sets no other arguments.
                bundleInvite.putInt("ARGUMENTS_KEY_SHARE_TYPE", 1);
                bundleInvite.putBoolean("noAnimation", true);
                FragmentUtils.startFragmentActivity(getActivity(), new ShareFragment(), bundleInvite);
                break;
            case R.id.find_schoolmate_scan:
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_myqr");
                FragmentUtils.startFragmentActivity(getActivity(), new MyQrCodeFragment(),new Bundle());
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the listener is cleared and the receiver removed, so no callback
        // reaches views while the fragment is paused.
        SessionListController.getInstance().setmFindSchoolmateRedDotListener(null);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.refreshReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers first, then reloads and redraws, so changes made while paused show at once and
        // later red-dot changes are caught.
        SessionListController.getInstance().setmFindSchoolmateRedDotListener(this);
        schoolmateInfo= Variables.getFindSchoolmateInfo();
        updateBadges();
        // One receiver takes two actions; the refresh action carries the user id (user 42 gives
        // "findSchoolmate_refresh42"), so only broadcasts for the current account match.
        IntentFilter intentFilter = new IntentFilter("findSchoolmate_refresh" + AuthHelper.getInstance().getCurrentUser().getId());
        intentFilter.addAction("find_schoolmate_broadcast");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.refreshReceiver, intentFilter);
    }
    /**
     * The first listener wins: later calls leave it in place, and the return value is the listener
     * actually in effect, which lets a caller see whether its own was kept.
     */
    public OnExploreClickListener setExploreClickListener(OnExploreClickListener exploreClickListener){
        if(this.exploreClickListener==null){
            this.exploreClickListener=exploreClickListener;
        }
        return this.exploreClickListener;
    }
    /**
     * Does nothing while Variables has no info, leaving views as they were. For each profile row a
     * count of 0 hides the badge, above 99 shows "99+" (150 gives "99+", 7 gives "7"), the avatar
     * shows only when its image pattern is non-empty, and a null section hides both.
     */
    final void updateBadges(){
        FindSchoolmateInfo findSchoolmateInfo= Variables.getFindSchoolmateInfo();
        if(findSchoolmateInfo==null){
            return ;
        }
        // Contacts row; the university, senior school and hometown blocks below follow the same
        // count and avatar rules.
        if(null!=findSchoolmateInfo.getContacts()){
            if(findSchoolmateInfo.getContacts().getCount()!=0){
                contactsCount.setVisibility(View.VISIBLE);
                if(findSchoolmateInfo.getContacts().getCount()>99){
                    contactsCount.setText("99+");
                }else{
                    contactsCount.setText(""+findSchoolmateInfo.getContacts().getCount());
                }
            }else{
                contactsCount.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(findSchoolmateInfo.getContacts().getImage().getPattern())){
                contactsAvatar.setVisibility(View.VISIBLE);
                // Loads the avatar at the Image_100 size; the other three rows use the same size.
                contactsAvatar.setUrl(findSchoolmateInfo.getContacts().getImage().getUrl(ImageSize.Image_100));
            }else{
                contactsAvatar.setVisibility(View.GONE);
            }
        }else{
            contactsCount.setVisibility(View.GONE);
            contactsAvatar.setVisibility(View.GONE);
        }

        // University row, same rules as contacts.
        if(null!=findSchoolmateInfo.getUniversity()){
            if(findSchoolmateInfo.getUniversity().getCount()!=0){
                universityCount.setVisibility(View.VISIBLE);
                if(findSchoolmateInfo.getUniversity().getCount()>99){
                    universityCount.setText("99+");
                }else{
                    universityCount.setText(""+findSchoolmateInfo.getUniversity().getCount());
                }
            }else{
                universityCount.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(findSchoolmateInfo.getUniversity().getImage().getPattern())){
                universityAvatar.setVisibility(View.VISIBLE);
                universityAvatar.setUrl(findSchoolmateInfo.getUniversity().getImage().getUrl(ImageSize.Image_100));
            }else{
                universityAvatar.setVisibility(View.GONE);
            }
        }else{
            universityCount.setVisibility(View.GONE);
            universityAvatar.setVisibility(View.GONE);
        }

        // Senior school row, same rules as contacts.
        if(null!=findSchoolmateInfo.getSeniorSchool()){
            if(findSchoolmateInfo.getSeniorSchool().getCount()!=0){
                seniorSchoolCount.setVisibility(View.VISIBLE);
                if(findSchoolmateInfo.getSeniorSchool().getCount()>99){
                    seniorSchoolCount.setText("99+");
                }else{
                    seniorSchoolCount.setText(""+findSchoolmateInfo.getSeniorSchool().getCount());
                }
            }else{
                seniorSchoolCount.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(findSchoolmateInfo.getSeniorSchool().getImage().getPattern())){
                seniorSchoolAvatar.setVisibility(View.VISIBLE);
                seniorSchoolAvatar.setUrl(findSchoolmateInfo.getSeniorSchool().getImage().getUrl(ImageSize.Image_100));
            }else{
                seniorSchoolAvatar.setVisibility(View.GONE);
            }
        }else{
            seniorSchoolCount.setVisibility(View.GONE);
            seniorSchoolAvatar.setVisibility(View.GONE);
        }

        // Hometown row, same rules as contacts.
        if(null!=findSchoolmateInfo.getHometown()){
            if(findSchoolmateInfo.getHometown().getCount()!=0){
                hometownCount.setVisibility(View.VISIBLE);
                if(findSchoolmateInfo.getHometown().getCount()>99){
                    hometownCount.setText("99+");
                }else{
                    hometownCount.setText(""+findSchoolmateInfo.getHometown().getCount());
                }
            }else{
                hometownCount.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(findSchoolmateInfo.getHometown().getImage().getPattern())){
                hometownAvatar.setVisibility(View.VISIBLE);
                hometownAvatar.setUrl(findSchoolmateInfo.getHometown().getImage().getUrl(ImageSize.Image_100));
            }else{
                hometownAvatar.setVisibility(View.GONE);
            }
        }else{
            hometownCount.setVisibility(View.GONE);
            hometownAvatar.setVisibility(View.GONE);
        }

        if(null!=findSchoolmateInfo.getExplore()){
            // This test is the exact complement of the one in onClick for the explore row, so the
            // label reads "newly opened" only when that click will go to onExploreClick. It
            // takes three conditions: the name is non-empty, an explore id is already stored for
            // this user, and the stored id differs from the current one. If either test changes,
            // change both.
            if(TextUtils.isEmpty(findSchoolmateInfo.getExplore().getName()) || TextUtils.equals(Preferences.get(AppContext.getContext()).getString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), null),
                    findSchoolmateInfo.getExplore().getId()) || Preferences.get(AppContext.getContext()).getString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), null)==null){
                // Fallback label: total opened-school count, drawn in the explore_line colour.
                exploreText.setText("已开通"+findSchoolmateInfo.getExplore().getCount()+"所学校");
                exploreText.setTextColor(AppContext.getContext().getResources().getColor(R.color.explore_line));
            }else{
                // Newly-opened label showing the school name in the colours captured at view
                // creation.
                exploreText.setText("新开通"+findSchoolmateInfo.getExplore().getName());
                exploreText.setTextColor(exploreTextDefaultColors);
            }
        }
        // Unlike the profile rows, a null super-star section leaves this badge as it was rather
        // than hiding it.
        if(null!=findSchoolmateInfo.getSuperStar()){
            if(findSchoolmateInfo.getSuperStar().getCount()!=0){
                superStarCount.setVisibility(View.VISIBLE);
                superStarCount.setText(""+findSchoolmateInfo.getSuperStar().getCount()+"人");
            }else{
                superStarCount.setVisibility(View.GONE);
            }
        }
        // Unread items take precedence: unread 3 shows the dot and hides the count; unread 0 with
        // 5 matches shows "5人"; unread 0 with 0 matches hides both.
        if(SessionListController.getInstance().getUnreadCount()>0){
            unreadDot.setVisibility(View.VISIBLE);
            matchCount.setVisibility(View.GONE);
        }else{
            unreadDot.setVisibility(View.GONE);
            if(Variables.getMatchFriendCount()!=0){
                matchCount.setVisibility(View.VISIBLE);
                matchCount.setText("" + Variables.getMatchFriendCount()+"人");
            }else{
                matchCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes schoolmateInfo for either registered action, but redraws only for
     * "find_schoolmate_broadcast"; the per-user refresh action just updates the snapshot that
     * onClick reads.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            schoolmateInfo= Variables.getFindSchoolmateInfo();
            if("find_schoolmate_broadcast".equals(action)){
                updateBadges();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by SessionListController while this fragment is the registered listener; the redraw
     * is posted to the inherited handler instead of running on the caller's stack.
     */
    @Override
    public void onRedDotChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateBadges();
            }
        });
    }
}
