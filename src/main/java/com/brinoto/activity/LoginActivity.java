/*
 * Entry screen for signed-out users. If AuthHelper already reports a login, it opens the main tab
 * screen and finishes. Otherwise it shows a landing or login fragment and finishes when the
 * finish-others broadcast arrives. The top fragment's class name is saved with instance state and
 * read back before the base onCreate, so initStartingFragment can recreate that fragment.
 * Fragments are swapped by a direct replace tagged with their class name, followed at once by an
 * action-bar refresh.
 */
package com.brinoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.fragment.LandingPageFragment;
import com.brinoto.login.fragment.LoginFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Updater;

public class LoginActivity extends BaseFragmentActivity {

    public static void startLoginActivity(Context context) {
        final Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows a start from a non-activity context. CLEAR_TOP removes anything above an
        // existing LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private String lastFragmentName;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Fragment fragment = getCurrentFragment();

        if (fragment != null) {
            // Nothing is stored when the holder is empty, and onCreate then falls back to
            // LandingPageFragment.
            savedInstanceState.putString("LASTFRAGMENT_NAME", fragment.getClass().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which calls initStartingFragment, and that method reads
        // lastFragmentName.
        if (savedInstanceState != null && savedInstanceState.containsKey("LASTFRAGMENT_NAME")) {
            lastFragmentName = savedInstanceState.getString("LASTFRAGMENT_NAME");
        }

        super.onCreate(savedInstanceState);

        // initStartingFragment has already run inside super.onCreate, so a fragment is placed and
        // the update check runs even when the activity finishes at once.
        if (AuthHelper.getInstance().isLogined()) {
            MainTabActivity.startMatchTab(this);
            finish();
        } else {
            // Registered only when no user is logged in. onDestroy unregisters it in either case.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishOthersReceiver, new IntentFilter("com.brinoto.HomeActivityUtils.finish.others"));
        }
    }


    @Override
    protected void initStartingFragment() {
        Fragment fragment = null;
        // A saved class name is recreated by reflection. For example, a saved LoginFragment name
        // returns to the login form. Any load failure falls back to LandingPageFragment.
        if (!TextUtils.isEmpty(lastFragmentName)) {
            try {
                fragment = (Fragment) Class.forName(lastFragmentName).newInstance();
            } catch (Exception e) {
                fragment = new LandingPageFragment();
            }
        } else {
            fragment = new LandingPageFragment();
        }

        // A LOGIN action overrides both the restored fragment and the landing default.
        if (getIntent() != null&&StringUtils.equalsNullSafe(getIntent().getAction(),"com.brinoto.intent.action.LOGIN")) {
            fragment = new LoginFragment();
        }

        showFragment(fragment);


        // Runs once per initStartingFragment, after the fragment is placed, and only when Updater
        // says a check is due.
        Updater updater = new Updater(this);
        if (updater.shouldCheckUpdate()) {
            updater.checkUpdate();
        }
    }


    @Override
    protected void showFragment(Fragment fragment) {
        // This replaces the base version, so fragmentClassName is not set and FragmentUtils is not
        // used. The class-name tag lets the fragment be found by tag.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment, fragment.getClass().getName());
        transaction.commit();
        // A replace without addToBackStack does not fire the back-stack listener, so the refresh
        // is called here directly.
        refreshActionBar();
    }


    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.fragment_holder);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Finishes this activity when com.brinoto.HomeActivityUtils.finish.others is broadcast.
     */
    private BroadcastReceiver finishOthersReceiver = new LoginFinishReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishOthersReceiver);
    }
}
