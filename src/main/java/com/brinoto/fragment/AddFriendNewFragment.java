/*
 * Runs a friend-finding screen with six tab views. Each tab maps, by index and by view id, to a
 * child fragment that showTabFragment places in one container, detaching the previous fragment and
 * reusing any found by tag. Badge counts come from the shared FindSchoolmateInfo in Variables and
 * from a friend-request total that combines Variables and Preferences. onResume refreshes the
 * badges, registers a local broadcast receiver and requests greet sessions; onPause saves cleared
 * counts and unregisters. Tapping a schoolmate tab posts a clear request whose success callback
 * hides that tab's badge; if the user's profile lacks the school or hometown data, an edit screen
 * opens instead.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.request.FetchGreetSessionsRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.FindSchoolmateInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.Meta;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.widget.ActionbarButton;

public class AddFriendNewFragment extends JiemoFragment implements View.OnClickListener
{
    /**
     * Log tag used by the nested callbacks.
     */
    static final String TAG = AddFriendNewFragment.class.getSimpleName();
    /**
     * Static, so the last shown tab id is shared by every instance and outlives this one.
     * switchTab compares against this instance's shown fragment instead, so another instance's
     * last tab does not affect it.
     */
    private static int currentTabId = 0;
    /**
     * Set in onCreateView; showTabFragment calls getChildFragmentManager itself rather than
     * reading this field.
     */
    private FragmentManager childFragmentManager;
    /**
     * initViews fills this in the same order as the getTabView indexes, 0 through 5. selectTab
     * walks it so that exactly one tab view is marked selected.
     */
    private List<View> tabViews = new ArrayList();
    private RelativeLayout maybeKnowTab;
    private RelativeLayout addContactsTab;
    private RelativeLayout contactsTab;
    private RelativeLayout friendRequestTab;
    private RelativeLayout hometownTab;
    /**
     * The child fragment shown last. The next showTabFragment detaches it, and switchTab compares
     * its tag to decide between refreshing it in place and switching to another fragment.
     */
    private Fragment currentFragment;
    private RelativeLayout seniorSchoolTab;
    private TextView friendRequestBadge;
    private TextView contactsCountView;
    private TextView seniorSchoolCountView;
    private TextView hometownCountView;
    private UserInfo currentUser;
    /**
     * The receiver overwrites this with the Variables value on every broadcast, before it
     * dispatches by action.
     */
    FindSchoolmateInfo findSchoolmateInfo;
    /**
     * Tab index 0 to 5 taken from the "tab_id" argument. It stays 0, the maybe-know tab, when
     * there are no arguments.
     */
    private int tabId = 0;
    private FetchGreetSessionsRequest greetRequest;
    /**
     * While true, onResume skips both the friend-request refresh and the return-to-senior-school
     * handling.
     */
    private boolean isLoading;

    /**
     * One receiver object per fragment. onResume registers it and onPause unregisters the same
     * instance, so the registrations stay paired across resume cycles.
     */
    private BroadcastReceiver receiver = new FindSchoolmateReceiver(this);

    // Lets the clear-request callback reset a badge.
    static void resetBadge(AddFriendNewFragment fragment, String typeName) {
        fragment.resetBadge(typeName);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when "tab_id" is absent, which selects the maybe-know tab.
        if (getArguments() != null) {
            this.tabId = getArguments().getInt("tab_id");
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_add_friend_new, null);
        // Must run before the next lines: selectTab walks tabViews and getTabView returns fields
        // that initViews assigns.
        initViews(rootView);
        this.childFragmentManager = getChildFragmentManager();
        // The first tab is shown with null arguments, so a new fragment gets an empty Bundle. Even
        // the maybe-know tab gets no loading flag on this path.
        showTabFragment(getTabViewId(this.tabId), null);
        selectTab(getTabView(tabId));
        return rootView;
    }
    private void initViews(View rootView) {
        this.maybeKnowTab = (RelativeLayout) rootView.findViewById(R.id.tab_maybe_know);
        this.friendRequestTab = (RelativeLayout) rootView.findViewById(R.id.tab_friend_request);
        this.addContactsTab = (RelativeLayout) rootView.findViewById(R.id.tab_add_contacts);
        this.contactsTab = (RelativeLayout) rootView.findViewById(R.id.tab_find_schoolmate_contacts);
        this.seniorSchoolTab = (RelativeLayout) rootView.findViewById(R.id.tab_find_schoolmate_seniorSchool);
        this.hometownTab = (RelativeLayout) rootView.findViewById(R.id.tab_find_schoolmate_hometown);
        this.friendRequestBadge = ((TextView)rootView.findViewById(R.id.add_friend_request_badge));
        this.contactsCountView = ((TextView)rootView.findViewById(R.id.find_schoolmate_contacts_count));
        this.seniorSchoolCountView = ((TextView)rootView.findViewById(R.id.find_schoolmate_seniorSchool_count));
        this.hometownCountView = ((TextView)rootView.findViewById(R.id.find_schoolmate_hometown_count));

        this.maybeKnowTab.setOnClickListener(this);
        this.friendRequestTab.setOnClickListener(this);
        this.addContactsTab.setOnClickListener(this);
        this.contactsTab.setOnClickListener(this);
        this.seniorSchoolTab.setOnClickListener(this);
        this.hometownTab.setOnClickListener(this);

        this.tabViews.add(this.maybeKnowTab);
        this.tabViews.add(this.friendRequestTab);
        this.tabViews.add(this.addContactsTab);
        this.tabViews.add(this.contactsTab);
        this.tabViews.add(this.seniorSchoolTab);
        this.tabViews.add(this.hometownTab);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Count badges refresh on every resume because the shared counts may have changed while
        // the screen was paused.
        refreshCountBadges();
        if (!this.isLoading) {
            refreshFriendRequestCount();
        }
        if ((!this.isLoading) && (Variables.isSeniorBackToAddFriend())) {
            // The shared flag is cleared before switching, so each time it is set it causes only
            // one jump to the senior-school tab; switchTab also sends a refresh broadcast.
            Variables.setSeniorBackToAddFriend(false);
            selectTab(this.seniorSchoolTab);
            switchTab(true, R.id.tab_find_schoolmate_seniorSchool, "senior_schoolmate");
        }
        // The first action carries the current user's uid, so a refresh broadcast for another uid
        // does not match this filter.
        IntentFilter filter = new IntentFilter("findSchoolmate_refresh" + AuthHelper.getInstance().getUserUid());
        filter.addAction("find_schoolmate_broadcast");
        filter.addAction("action_new_recommend_friends");
        filter.addAction("refresh_friend_request_count");
        filter.addAction("make_attenuation_request");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver,
                filter);
        // Runs on every resume. GreetCountCallbacks stores the count in Preferences and then
        // refreshes the friend-request badge.
        requestGreetSessions();
    }
    public void requestGreetSessions() {
        // The request subclass never reads the cache and asks for 10 items. The numeric id is
        // passed through unchanged as the loader id.
        greetRequest = new UncachedGreetSessionsRequest(this, getActivity(),
                getLoaderManager(), 0x7f0e0262, new GreetCountCallbacks(this));
        greetRequest.load();
    }
    /**
     * Called from the receiver with the broadcast's "ids_list" extra, which Intent returns as null
     * when absent. AttenuationRequest sends the list as its "users" parameter.
     */
    public void makeAttenuationRequest(List<String> users){
        new AttenuationRequest(this, getActivity(), getLoaderManager(), new AttenuationCallbacks(this), users).load();
    }

    public void onPause()
    {
        super.onPause();
        // Runs while the badge views still exist: persistViewedCounts reads the "0" text that
        // resetBadge leaves in them.
        persistViewedCounts();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
    }

    /**
     * Maps a tab index to a tab view id. Indexes 1 to 4 return their own ids. Index 5 leaves the
     * switch and returns the hometown id, and any other value hits default. For example, 5 gives
     * hometown, while 0, 7 and -1 give maybe-know.
     */
    private int getTabViewId(int tabIndex)
    {
        switch(tabIndex)
        {
            default:
                return R.id.tab_maybe_know;
            case 1:
                return R.id.tab_friend_request;
            case 2:
                return R.id.tab_add_contacts;
            case 3:
                return R.id.tab_find_schoolmate_contacts;
            case 4:
                return R.id.tab_find_schoolmate_seniorSchool;
            case 5:
        }
        return R.id.tab_find_schoolmate_hometown;
    }

    /**
     * Builds a new child fragment for a tab view id. Any id not listed, including the maybe-know
     * id, hits default and yields MaybeKnowFragment, as does the add-contacts id. That id reaches
     * here only through tab index 2, since a click on that tab opens a separate activity.
     */
    private Fragment createTabFragment(int tabViewId) {

        switch (tabViewId) {

            default:
                return new MaybeKnowFragment();
            case R.id.tab_add_contacts:
                return new MaybeKnowFragment();
            case R.id.tab_friend_request:
                return new FriendRequestFragment();
            case R.id.tab_find_schoolmate_seniorSchool:
                return new AddSeniorSchoolMateFragment();
            case R.id.tab_find_schoolmate_hometown:
                return new AddFellowFragment();
            case R.id.tab_find_schoolmate_contacts:
                return new AddContactsFriendFragment();
        }

    }

    /**
     * Uses the same index mapping as getTabViewId, and the two must stay in step so the selected
     * view matches the fragment shown. Index 5 returns the hometown tab; values other than 1 to 5
     * return the maybe-know tab.
     */
    private View getTabView(int tabIndex)
    {
        switch(tabIndex)
        {
            default:
                return maybeKnowTab;
            case 1:
                return friendRequestTab;
            case 2:
                return addContactsTab;
            case 3:
                return contactsTab;
            case 4:
                return seniorSchoolTab;
            case 5:
        }
        return hometownTab;
    }

    /**
     * Creates a fresh configurer on each call, holding a custom title and a back button that
     * finishes the host activity.
     */
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new FindSchoolmateActionBar(this);
    }

    /**
     * tab must be non-null. Exactly the matching tab is selected, and if it is not in
     * tabViews, none is.
     */
    private void selectTab(View tab) {
        for (View view : tabViews) {
            if (tab.equals(view)) {
                view.setSelected(true);
            }else {
                view.setSelected(false);
            }

        }

    }

    /**
     * Each branch that shows a tab in place calls selectTab before switchTab. The add-contacts
     * branch opens its own activity with the soft-input flag and leaves the current selection
     * unchanged.
     */
    private void onTabClicked(int tabViewId, View view) {

        switch (tabViewId) {
            case R.id.tab_maybe_know:
                selectTab(this.maybeKnowTab);
                switchTab(true, tabViewId, "maybe_know");
                break;
            case R.id.tab_add_contacts:
                Bundle args = new Bundle();
                args.putBoolean("arguments_key_window_softinputmode", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), AddContactsFragment.class, args, view);
                break;
            case R.id.tab_friend_request:

                selectTab(this.friendRequestTab);
                switchTab(true, tabViewId, "friend_request");
                break;
            case R.id.tab_find_schoolmate_seniorSchool:
                // The clear request and the analytics event are sent before the profile checks, so
                // the badge is cleared even when the edit screen opens instead.
                clearFindSchoolmate("seniorSchool");
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_highschool");
                this.currentUser = AuthHelper.getInstance().getCurrentUser();
                // A missing senior school or a year of 0 sends the user to the edit screen, and
                // the tab is not shown.
                if ((this.currentUser.getSeniorSchool() == null) || (this.currentUser.getSeniorYear() == 0)) {
                    FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSeniorschool(), new Bundle());
                    return;
                }
                // The tab is shown if the user has a class, or if the per-user
                // "findSchoolmate_showClasses" preference is true. For example, with no class and
                // the preference false, control falls through to the edit screen.
                if ((!TextUtils.isEmpty(this.currentUser.getSeniorClass())) || (Preferences.get(AppContext.getContext()).getBoolean("findSchoolmate_showClasses" + AuthHelper.getInstance().getCurrentUser().getId(), false))) {
                    selectTab(this.seniorSchoolTab);
                    switchTab(true, tabViewId, "senior_schoolmate");
                    return;
                }
                FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditSeniorschool(), new Bundle());
                break;
            case R.id.tab_find_schoolmate_hometown:
                clearFindSchoolmate("hometown");
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_classmate_hometown");
                this.currentUser = AuthHelper.getInstance().getCurrentUser();
                // With no hometown set, the edit screen opens instead of the tab.
                if (this.currentUser.getHomeTown() != null) {
                    selectTab(this.hometownTab);
                    switchTab(true, tabViewId, "fellow");
                }else {
                    FragmentUtils.startFragmentActivity(getActivity(), new FindSchoolmateEditHometown(), new Bundle());
                }
                break;
            case R.id.tab_find_schoolmate_contacts:
                // The contacts tab needs no profile data, so it always switches in place.
                selectTab(this.contactsTab);
                clearFindSchoolmate("contacts");
                switchTab(true, tabViewId, "contacts");
                break;

        }


    }

    /**
     * If the shown fragment's tag already matches, no transaction runs and only the refresh
     * broadcast is sent. Otherwise the tab is shown first and the broadcast follows, if requested.
     * Only the maybe-know tab gets arguments: the loading flag and a recommend count.
     */
    private void switchTab(boolean needRefresh, int tabViewId, String tabName) {
        if (this.currentFragment != null && getTabFragmentTag(tabViewId).equals(this.currentFragment.getTag())) {
            sendRefreshBroadcast(needRefresh);
        }else {
            Bundle args = null;
            if (tabViewId == R.id.tab_maybe_know) {
                args = new Bundle();
                args.putBoolean("com.brinoto.fragment.MatchHolderFragment.loading", true);
                // getNewRecommendCount has no case for the maybe-know id, so this always puts 0.
                args.putInt("extra_new_recommend_count",getNewRecommendCount(tabViewId));
            }
            showTabFragment(tabViewId, args);
            if (needRefresh) {
                sendRefreshBroadcast(needRefresh);
            }
        }
    }

    /**
     * Reads the shared check count for the three schoolmate tabs; any other id gives 0.
     */
    private int getNewRecommendCount(int tabViewId) {
        int newRecommendCount = 0;
        switch (tabViewId) {

            case R.id.tab_find_schoolmate_contacts:
                newRecommendCount = Variables.getCheckContactsCount();
                break;
            case R.id.tab_find_schoolmate_seniorSchool:
                newRecommendCount = Variables.getCheckSeniorSchoolCount();
                break;
            case R.id.tab_find_schoolmate_hometown:
                newRecommendCount = Variables.getCheckHometownCount();
                break;
        }

        return newRecommendCount;
    }

    /**
     * A local broadcast, so only receivers registered in this process with LocalBroadcastManager
     * see it. The action string is used exactly as written.
     */
    private void sendRefreshBroadcast(boolean needRefresh){
        Intent intent = new Intent("reflash_tab");
        intent.putExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", needRefresh);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void showTabFragment(int tabViewId, Bundle bundle) {
        // Stored in the static field, so the value outlives this instance.
        currentTabId = tabViewId;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.currentFragment != null) {
            // The previous fragment is detached, not removed: its instance stays in the manager
            // under its tag and can be reattached later.
            transaction.detach(this.currentFragment);
        }

        String tag = getTabFragmentTag(tabViewId);
        Fragment fragment =  fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createTabFragment(tabViewId);
            if (bundle == null) {
                bundle = new Bundle();
            }

            fragment.setArguments(bundle);
            transaction.add(R.id.fragment_container,fragment,tag);
        }else {
            // An existing fragment's arguments are changed in place, because the support library
            // rejects setArguments once a fragment is active. A null bundle leaves the old
            // arguments as they were.
            if ((fragment.getArguments() != null) && (bundle != null)) {
                fragment.getArguments().clear();
                fragment.getArguments().putAll(bundle);
            }
            transaction.attach(fragment);
        }


        this.currentFragment = fragment;
        // Allows committing after the state has been saved, without an exception; the change is
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so the new fragment is attached before switchTab sends its
        // refresh broadcast.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Example: the id 42 gives "com.brinoto.activity.EXTRA_TAB_NAME|42".
     */
    private String getTabFragmentTag(int tabViewId) {

        return "com.brinoto.activity.EXTRA_TAB_NAME" +"|" + (tabViewId);
    }


    /**
     * All six tab views share this listener, and the tab is dispatched by view id.
     */
    public void onClick(View view) {
        if (view != null) {
            onTabClicked(view.getId(),view);
        }
    }

    /**
     * Each of the three badges follows the same rule. A null info, null category or count of 0
     * hides it; above 99 shows "99+"; otherwise the number shows. For example, 150 shows "99+" and
     * 7 shows "7". A count of 0 hides the badge without setting text, so only resetBadge writes
     * "0". Package-private so the receiver can call it.
     */
    final void refreshCountBadges() {
        FindSchoolmateInfo s = Variables.getFindSchoolmateInfo();
        if (s != null) {
            if (s.getContacts() != null) {
                if (s.getContacts().getCount() != 0) {
                    this.contactsCountView.setVisibility(View.VISIBLE);
                    if (s.getContacts().getCount() > 99)
                        this.contactsCountView.setText("99+");
                    else {
                        this.contactsCountView.setText(""+s.getContacts().getCount());
                    }
                }else {
                    this.contactsCountView.setVisibility(View.GONE);
                }

            }else {
                this.contactsCountView.setVisibility(View.GONE);
            }

            if (s.getSeniorSchool() != null) {
                if (s.getSeniorSchool().getCount() != 0) {
                    this.seniorSchoolCountView.setVisibility(View.VISIBLE);
                    if (s.getSeniorSchool().getCount() > 99)
                        this.seniorSchoolCountView.setText("99+");
                    else {
                        this.seniorSchoolCountView.setText(""+s.getSeniorSchool().getCount());
                    }
                }else {
                    this.seniorSchoolCountView.setVisibility(View.GONE);
                }

            }else {
                this.seniorSchoolCountView.setVisibility(View.GONE);
            }

            if (s.getHometown() != null) {
                if (s.getHometown().getCount() != 0) {
                    this.hometownCountView.setVisibility(View.VISIBLE);
                    if (s.getHometown().getCount() > 99)
                        this.hometownCountView.setText("99+");
                    else {
                        this.hometownCountView.setText(""+s.getHometown().getCount());
                    }
                }else {
                    this.hometownCountView.setVisibility(View.GONE);
                }
            }else {
                this.hometownCountView.setVisibility(View.GONE);
            }
        }
        else {
            this.contactsCountView.setVisibility(View.GONE);
            this.seniorSchoolCountView.setVisibility(View.GONE);
            this.hometownCountView.setVisibility(View.GONE);
        }


    }

    /**
     * Posts the clear request for one category. Only a successful response resets the badge,
     * through ClearBadgeCallbacks.
     */
    private void clearFindSchoolmate(final String typeName) {
        SimpleRequest request = new ClearFindSchoolmateRequest(this, getActivity(), getLoaderManager(),
                new ClearBadgeCallbacks(this, typeName), typeName);
        request.load();
    }

    final void refreshFriendRequestCount(){
        // Example: 3 from Variables plus 2 from Preferences shows 5.
        int totalCount = Variables.getFriendRequest() + Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());
        if (this.friendRequestBadge != null) {
            if (totalCount > 0){
                // Moves the Variables count into Preferences so later calls do not count it twice.
                // After 3 plus 2, Variables holds 0 and Preferences holds 5, so the next call
                // again sums to 5. Nothing is moved when the badge view is null or the total is 0
                // or less.
                Variables.setFriendRequest(0);
                Preferences.get(AppContext.getContext()).setFriendRequestCount(totalCount, AuthHelper.getInstance().getUserUid());
                this.friendRequestBadge.setText(Utils.formatBadgeCount(totalCount));
                this.friendRequestBadge.setVisibility(View.VISIBLE);
            }else {
                this.friendRequestBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text to "0" as well as hiding the badge; persistViewedCounts reads that "0" to zero
     * the shared counts on pause. An unknown or null typeName changes nothing.
     */
    private void resetBadge(String typeName) {

        if (StringUtils.equalsNullSafe("contacts", typeName)) {

            if (this.contactsCountView != null) {
                this.contactsCountView.setText("0");
                this.contactsCountView.setVisibility(View.GONE);
            }
        }else if (StringUtils.equalsNullSafe("seniorSchool", typeName)) {

            if (this.seniorSchoolCountView != null) {
                this.seniorSchoolCountView.setText("0");
                this.seniorSchoolCountView.setVisibility(View.GONE);
            }

        }else if (StringUtils.equalsNullSafe("hometown", typeName)&& this.hometownCountView != null) {

            this.hometownCountView.setText("0");
            this.hometownCountView.setVisibility(View.GONE);
        }

    }
    /**
     * A badge whose text is exactly "0" was cleared by resetBadge. Its shared count and check
     * count are then set to 0, so later calls to refreshCountBadges and getNewRecommendCount also
     * see 0.
     */
    private void persistViewedCounts() {
        if ((this.contactsCountView != null) && (StringUtils.equalsNullSafe("0", this.contactsCountView.getText().toString())) && (Variables.getFindSchoolmateInfo() != null) && (Variables.getFindSchoolmateInfo().getContacts() != null))
        {
            Variables.getFindSchoolmateInfo().getContacts().setCount(0);
            Variables.setCheckContactsCount(0);
        }
        if ((this.seniorSchoolCountView != null) && (StringUtils.equalsNullSafe("0", this.seniorSchoolCountView.getText().toString())) && (Variables.getFindSchoolmateInfo() != null) && (Variables.getFindSchoolmateInfo().getSeniorSchool() != null)){
            Variables.getFindSchoolmateInfo().getSeniorSchool().setCount(0);
            Variables.setCheckSeniorSchoolCount(0);
        }
        if ((this.hometownCountView != null) && (StringUtils.equalsNullSafe("0", this.hometownCountView.getText().toString())) && (Variables.getFindSchoolmateInfo() != null) && (Variables.getFindSchoolmateInfo().getHometown() != null))
        {
            Variables.getFindSchoolmateInfo().getHometown().setCount(0);
            Variables.setCheckHometownCount(0);
        }
    }

/**
 * Dispatches the local broadcasts registered in onResume. It holds the fragment strongly, and the
 * pause-time unregistration ends delivery.
 */
private static final class FindSchoolmateReceiver extends BroadcastReceiver
{
    final AddFriendNewFragment fragment;

    FindSchoolmateReceiver(AddFriendNewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Runs for every action. The uid-suffixed refresh action matches no branch below, so it
        // only updates this field.
        this.fragment.findSchoolmateInfo = Variables.getFindSchoolmateInfo();
        if ("find_schoolmate_broadcast".equals(action))
        {
            // Badge refresh is skipped while Variables reports the user is in the current tab.
            if (Variables.isInCurrentTab())
            {
                return;
            }
            this.fragment.refreshCountBadges();
        }else if (StringUtils.equalsNullSafe("action_new_recommend_friends", action)){

            // Both this action and the next one refresh the friend-request badge.
            this.fragment.refreshFriendRequestCount();
        }else if (StringUtils.equalsNullSafe("refresh_friend_request_count", action)){

            this.fragment.refreshFriendRequestCount();
        }else if (StringUtils.equalsNullSafe("make_attenuation_request", action)){

            ArrayList<String> userIds = intent.getStringArrayListExtra("ids_list");
            this.fragment.makeAttenuationRequest(userIds);
        }
    }
}

/**
 * Stores the friend-request count from a greet-sessions response and then refreshes the badge on
 * the fragment.
 */
private static final class GreetCountCallbacks extends AbstractStreamingApiCallbacks<ChatInfoResponse> {
    final AddFriendNewFragment fragment;

    GreetCountCallbacks(AddFriendNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(ChatInfoResponse chatInfoResponse) {
        if (chatInfoResponse != null) {
            List list = chatInfoResponse.getItems();
            // On the last page, the list size is stored as the friend request count; when more
            // pages follow, getGreetCount is stored instead.
            if (!chatInfoResponse.getPagingState().isHasNext()) {
                // For example, a last page holding 4 items stores 4.
                Preferences.get(AppContext.getContext()).setFriendRequestCount(list.size(), AuthHelper.getInstance().getUserUid());
            } else {
                Preferences.get(AppContext.getContext()).setFriendRequestCount(chatInfoResponse.getGreetCount(), AuthHelper.getInstance().getUserUid());
            }
            if (!CollectionUtils.isEmpty(list)) {
                Log.debug(AddFriendNewFragment.TAG, "-----makeGreetRequest---------+list.size()= " + list.size() + "   getSessionCount= " + chatInfoResponse.getGreetCount());
            }
            // The badge then shows the Variables count plus the value just stored.
            fragment.refreshFriendRequestCount();
        }
    }
}

/**
 * Forces a fresh network read with a count of 10. Only the fragment, loader id and callbacks reach
 * the superclass constructor.
 */
private static final class UncachedGreetSessionsRequest extends FetchGreetSessionsRequest {
    UncachedGreetSessionsRequest(AddFriendNewFragment fragment,
                                                   Context context,
                                                   LoaderManager loaderManager,
                                                   int loaderId, AbstractStreamingApiCallbacks<ChatInfoResponse> callbacks) {
        super(fragment, loaderId, callbacks);
    }

    @Override
    public boolean isReadCache() {
        return false;
    }

    @Override
    public int getCount() {
        return 10;
    }
}

/**
 * Does nothing beyond logging. The fragment argument is not kept.
 */
private static final class AttenuationCallbacks extends AbstractApiCallbacks<Meta> {
    AttenuationCallbacks(AddFriendNewFragment fragment) {

    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();

    }

    @Override
    protected void onSuccessResult(Meta meta) {

        Log.debug(AddFriendNewFragment.TAG, "-makeAttenuationRequest----onSuccess");
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        // The superclass handling runs before the log line.
        super.onResponse(response);
        Log.debug(AddFriendNewFragment.TAG, "-makeAttenuationRequest----onRequestFail");
    }
}

/**
 * Sends the given user ids as a GET to the attenuation path.
 */
private static final class AttenuationRequest extends SimpleRequest {
    final List users;

    AttenuationRequest(
            AddFriendNewFragment fragment,
            Context context,
            LoaderManager loaderManager,
            AbstractApiCallbacks<Meta> callbacks,
            final List users) {
        super(context, loaderManager, callbacks);
        this.users = users;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "makeFriends/attenuation";
    }

    @Override
    public void load() {
        // The list is put into the params when load runs, not when the request is constructed.
        getParams().put("users", users);
        super.load();
    }
}

private static final class FindSchoolmateActionBar extends JiemoFragment.StandardActionBar {
    FindSchoolmateActionBar(AddFriendNewFragment fragment) {
        super(fragment);
        // Kept for getTitle and for the back listener, which reaches the host activity through it.
        this.fragment = fragment;
    }

    @Override
    public String getTitle() {
        return fragment.getString(R.string.find_schoolmate_new_title);
    }

    @Override
    public View createLeftView(LayoutInflater inflater, ViewGroup container) {
        // With a non-null root, inflate attaches the layout and returns container, so the
        // back button is searched for inside it.
        View v = inflater.inflate(R.layout.base_actionbar, container);
        ActionbarButton back = (ActionbarButton) v.findViewById(R.id.back);
        back.setLeftIcon(R.drawable.ic_actionbar_back);
        // The back button finishes the host activity instead of popping a fragment.
        back.setOnClickListener(new BackClickListener(this));
        return v;
    }

    @Override
    public View createRightView(LayoutInflater inflater, ViewGroup container) {
        // Delegates unchanged; only the title and createLeftView are customised.
        return super.createRightView(inflater, container);
    }

    final AddFriendNewFragment fragment;

/**
 * Reaches the fragment through the owning action bar's field.
 */
private static final class BackClickListener
        implements View.OnClickListener {
    final FindSchoolmateActionBar owner;

    BackClickListener(
            FindSchoolmateActionBar owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Finishes the activity that hosts this fragment, closing the whole screen.
        this.owner.fragment.getActivity().finish();
    }
}
}

/**
 * Resets only the badge named by typeName, and only on success. A failed clear leaves the badge as
 * it was.
 */
private static final class ClearBadgeCallbacks extends AbstractApiCallbacks<Meta> {
    final AddFriendNewFragment fragment;
    final String typeName;

    ClearBadgeCallbacks(AddFriendNewFragment fragment, String typeName) {
        this.fragment = fragment;
        this.typeName = typeName;
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        fragment.resetBadge(typeName);
    }
}

/**
 * POSTs one category name to the clear endpoint; the name is fixed at construction.
 */
private static final class ClearFindSchoolmateRequest extends SimpleRequest {
    ClearFindSchoolmateRequest(
            AddFriendNewFragment fragment,
            Context context,
            LoaderManager loaderManager,
            AbstractApiCallbacks<Meta> callbacks, String typeName) {
        super(context, loaderManager, callbacks);
        this.typeName = typeName;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "friend/find/clear";
    }

    @Override
    public void load() {
        // The parameter is set just before sending, on each call to load().
        getParams().put("typeName", typeName);
        super.load();
    }

    final String typeName;
}
}
