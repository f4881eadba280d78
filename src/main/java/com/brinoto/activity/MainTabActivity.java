package com.brinoto.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.fragment.ChatFragment;
import com.brinoto.fragment.HomeActivityUtils;
import com.brinoto.fragment.MatchHolderFragment;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.fragment.ProfileFragment;
import com.brinoto.fragment.WaterfallHolderFragment;
import com.brinoto.jiemopush.PushService;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import com.brinoto.utils.Utils;

/**
 * The home: five tabs (match, explore, feed, chat, me) over one fragment holder, with unread
 * badges on the tab bar. The static starters open it on a tab; a Bundle given to them is added to
 * that tab fragment's arguments before its view is built again.
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener, HomeActivityUtils.OnMessageCountChangedListener {

    public static final int TAB_MATCH = 0;
    public static final int TAB_WATERFALL = 1;
    public static final int TAB_FEED = 2;
    public static final int TAB_CHAT = 3;
    public static final int TAB_PROFILE = 4;

    static final String EXTRA_TAB = "com.brinoto.activity.MainTabActivity.tab";
    static final String EXTRA_ARGUMENTS = "com.brinoto.activity.MainTabActivity.arguments";

    /**
     * True from onCreate to onDestroy, so callers know whether finishing their screen leaves home
     * behind it.
     */
    public static boolean alive;

    private static final Class<?>[] TAB_FRAGMENTS = {MatchHolderFragment.class, WaterfallHolderFragment.class,
            NewFeedFragment.class, ChatFragment.class, ProfileFragment.class};
    private static final int[] TAB_VIEWS = {R.id.main_tab_match, R.id.main_tab_waterfall, R.id.main_tab_feed,
            R.id.main_tab_chat, R.id.main_tab_profile};

    private int currentTab = -1;
    private TextView feedBadge;
    private TextView chatBadge;
    private TextView profileBadge;
    private HomeActivityUtils homeUtils;
    // "update_count": a push, the chat sync or a chat event changed the counts; they are asked again
    private final BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeUtils.loadUnreadCount();
        }
    };

    public static void startMatchTab(Context context) {
        startMatchTab(context, null);
    }

    public static void startMatchTab(Context context, Bundle arguments) {
        startTab(context, TAB_MATCH, arguments);
    }

    public static void startWaterfallTab(Context context, Bundle arguments) {
        startTab(context, TAB_WATERFALL, arguments);
    }

    public static void showFeedTab(Context context) {
        startTab(context, TAB_FEED, null);
    }

    public static void startChatTab(Context context) {
        startTab(context, TAB_CHAT, null);
    }

    public static void startProfileTab(Context context) {
        startProfileTab(context, null);
    }

    public static void startProfileTab(Context context, Bundle arguments) {
        startTab(context, TAB_PROFILE, arguments);
    }

    static void startTab(Context context, int tab, Bundle arguments) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        if (arguments != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arguments);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        alive = true;
        homeUtils = new HomeActivityUtils(this);
        homeUtils.messageCountListener = this;
        super.onCreate(savedInstanceState);
        homeUtils.startImportContacts();
        // every login and relaunch comes home: the push channel (where a push host is set) and the chat sync start here
        if (AuthHelper.getInstance().isLogined()) {
            if (!TextUtils.isEmpty(Preferences.get(this).getString("jiemo_push_host", ""))) {
                PushService.startRegister(this, AuthHelper.getInstance().getTicket());
            }
            StartupService.startSync(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(countReceiver, new IntentFilter("update_count"));
    }

    @Override
    protected void initStartingFragment() {
        for (int id : TAB_VIEWS) {
            findViewById(id).setOnClickListener(this);
        }
        feedBadge = (TextView) findViewById(R.id.main_tab_feed_badge);
        chatBadge = (TextView) findViewById(R.id.main_tab_chat_badge);
        profileBadge = (TextView) findViewById(R.id.main_tab_profile_badge);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int tab = intent == null ? TAB_MATCH : intent.getIntExtra(EXTRA_TAB, TAB_MATCH);
        Bundle arguments = intent == null ? null : intent.getBundleExtra(EXTRA_ARGUMENTS);
        showTab(tab < 0 || tab >= TAB_FRAGMENTS.length ? TAB_MATCH : tab, arguments);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Attaches the tab's fragment in the holder and detaches the others, so the holder's fragment
     * is always the shown tab (the action bar is taken from it).
     */
    public void showTab(int tab, Bundle arguments) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tabTag(tab));
        if (fragment != null && tab == currentTab && arguments == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null && tab == currentTab) {
            // Same tab with new arguments: its view is rebuilt so it reads them.
            transaction.detach(fragment);
            transaction.commitNowAllowingStateLoss();
            transaction = manager.beginTransaction();
        }
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment other = manager.findFragmentByTag(tabTag(i));
            if (i != tab && other != null && !other.isDetached()) {
                transaction.detach(other);
            }
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(this, TAB_FRAGMENTS[tab].getName(), new Bundle());
            if (arguments != null) {
                fragment.getArguments().putAll(arguments);
            }
            transaction.add(R.id.fragment_holder, fragment, tabTag(tab));
        } else {
            if (arguments != null && fragment.getArguments() != null) {
                fragment.getArguments().putAll(arguments);
            }
            transaction.attach(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            findViewById(TAB_VIEWS[i]).setSelected(i == tab);
        }
        refreshActionBar();
    }

    private static String tabTag(int tab) {
        return MainTabActivity.class.getName() + ".tab" + tab;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            if (TAB_VIEWS[i] == v.getId()) {
                showTab(i, null);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBadges();
        homeUtils.loadUnreadCount();
    }

    @Override
    public void onMessageCountChanged(int count) {
        updateBadges();
    }

    /**
     * Badges show the counts the last unread request stored in Variables; zero hides a badge.
     */
    public void updateBadges() {
        setBadge(feedBadge, Variables.getNewMsgUnreadCount());
        setBadge(chatBadge, Variables.getChatUnreadCount());
        setBadge(profileBadge, Variables.getTabMeUnreadCount() + Variables.getFriendRequest());
    }

    private static void setBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count > 0) {
            badge.setText(Utils.formatBadgeCount(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        alive = false;
        homeUtils.messageCountListener = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countReceiver);
        super.onDestroy();
    }
}
