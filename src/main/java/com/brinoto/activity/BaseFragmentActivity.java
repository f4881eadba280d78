/*
 * Base for activities that host one fragment in fragment_holder. onCreate sets the layout and lets
 * the subclass place the first fragment. Each back-stack change and each resume re-reads the top
 * fragment to update the back interceptor and the shared ActionBarService configurer. The
 * action-bar and relogin receivers, together with ClickManager's references, exist only between
 * onResume and onPause. The finish receiver lives from onCreate to onDestroy, and only before
 * Honeycomb. onStart and onStop report to the analytics logger and keep PushService's foreground
 * flag in step.
 */
package com.brinoto.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticConfigurer;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.ActionBarConfigurer.ActionBarConfigurerFactory;
import com.brinoto.fragment.ActionBarConfigurerProxy;
import com.brinoto.listener.OnActionbarClickListener;
import com.brinoto.listener.OnBackListener;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.ClickManager;
import com.brinoto.service.PushService;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements AnalyticConfigurer,
        OnActionbarClickListener {

    /**
     * Created together with the activity. ActionBarReceiver posts to it, and while the activity is
     * resumed it is also lent to ClickManager.
     */
    Handler handler = new Handler();

    /**
     * Only the back button is handled. It navigates back and then logs the current fragment name,
     * and other view ids are ignored.
     */
    public void onActionbarClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                goBack();
                logFragmentClassName();
                break;
            default:
                break;
        }
    }

    private void logFragmentClassName() {
        if (Log.debugEnabled) {
            Log.info("BaseFragmentActivity", "mFragmentClassName=" + fragmentClassName);
        }
    }

    public void goBack() {
        try {
            onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the class name of the last fragment passed to showFragment or
     * showFragmentWithArguments. Here it is only logged.
     */
    protected String fragmentClassName;

    /**
     * Set by refreshActionBar, and cleared there when the top fragment is not an
     * OnBackListener.
     */
    protected OnBackListener backListener;


    /**
     * Each receiver keeps a reference to this activity. Each is unregistered in the lifecycle
     * method that matches where it was registered, so the broadcast manager drops that reference.
     */
    private BroadcastReceiver actionBarReceiver = new ActionBarReceiver(this);

    private BroadcastReceiver reloginReceiver = new ReloginReceiver(this);

    private BroadcastReceiver finishReceiver = new FinishReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView so that fragment_holder exists. Subclasses that read the
        // intent or saved state for their fragment must do so before calling super.onCreate.
        initStartingFragment();

        // A push or pop changes the top fragment, so the back listener and the action-bar
        // configuration are recomputed each time.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshActionBar();
            }
        });

        // From Honeycomb on, ReloginReceiver clears the task through intent flags. Older releases
        // instead finish each activity through the com.brinoto.activity_finish broadcast.
        if (!Utils.hasHoneycomb()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("com.brinoto.activity_finish"));
        }

        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            // With no extras, or without the key, backToHome stays false.
            backToHome = extra.getBoolean("arguments_key_back_to_home", false);
        }
    }

    private boolean backToHome;



    @Override
    public void finish() {
        super.finish();
        // Every finish of an activity launched with arguments_key_back_to_home also starts the
        // main tab screen through startMatchTab. This includes finishes triggered by the relogin
        // and logout receivers.
        if (backToHome) {
            MainTabActivity.startMatchTab(this);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // we need initial different fragment
    protected abstract void initStartingFragment();

    protected void showFragment(Fragment fragment) {
        fragmentClassName = (fragment.getClass().getName());
        FragmentUtils.replaceFragmentInContainer(R.id.fragment_holder, getSupportFragmentManager(), fragment, null);
    }

    /**
     * A null fragment finishes the activity rather than leaving the holder empty. The arguments,
     * which may be null, are passed through to FragmentUtils.
     */
    protected void showFragmentWithArguments(Fragment fragment, Bundle arguments) {
        if (fragment == null) {
            finish();
            return;
        }
        fragmentClassName = (fragment.getClass().getName());
        FragmentUtils.replaceFragmentInContainer(R.id.fragment_holder, getSupportFragmentManager(), fragment, arguments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same condition as the registration in onCreate, so only a registered receiver
        // is removed.
        if (!Utils.hasHoneycomb()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Errors from the analytics logger are printed and ignored so that onStart completes.
        try {
            AnalyticsManager.getAnalyticsLogger().onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notifications are cancelled only when the flag goes from false to true. A next activity
        // starts before the previous one stops, so moving between this app's activities keeps the
        // flag true and does not cancel again.
        if (!PushService.isAppForeGround()) {
            PushService.setAppForeGround(true);
            PushService.from(AppContext.getContext()).cancelAllNotifications();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so updates sent while paused are missed. The posted bind
        // at the end of onResume catches up on them.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionBarReceiver, new IntentFilter(
                "com.brinoto.service.action_bar_updated"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinoto.intent.action.RELOGIN");
        intentFilter.addAction("com.brinoto.intent.action.LOGGED_OUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(reloginReceiver, intentFilter);
        // ClickManager holds this activity, its fragment manager and its handler only while the
        // activity is in front. onPause sets all three to null.
        ClickManager.getInstance().setFragmentManager(getSupportFragmentManager());
        ClickManager.getInstance().setCurrentActivity(this);
        ClickManager.getInstance().setHandler(handler);
        refreshActionBar();

        // Posted instead of run inline, the same as in ActionBarReceiver, so the bind runs after
        // onResume returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActionBarService.from(AppContext.getContext()).bindView(findViewById(R.id.actionbarLayout));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloginReceiver);
        ClickManager.getInstance().setFragmentManager(null);
        ClickManager.getInstance().setCurrentActivity(null);
        ClickManager.getInstance().setHandler(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared only if no process of this package is in the foreground. If another
        // activity of the app is now in front, the flag stays true.
        if (!isAppOnForeground()) {
            PushService.setAppForeGround(false);
        }
        AnalyticsManager.getAnalyticsLogger().onPause(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The current holder fragment gets the result first, and then the normal dispatch runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Called on back-stack changes, on resume, and from LoginActivity.showFragment. With an empty
     * holder nothing changes. A fragment that is not an ActionBarConfigurerFactory updates
     * backListener but leaves the service's configurer as it was.
     */
    public void refreshActionBar() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        if (fragment != null) {
            if (fragment instanceof OnBackListener) {
                backListener = (OnBackListener) fragment;
            } else {
                backListener = null;
            }
            if (fragment instanceof ActionBarConfigurerFactory) {
                final ActionBarConfigurer actionBarConfigurer = ((ActionBarConfigurerFactory) fragment)
                        .getActionBarConfigurer();
                if (actionBarConfigurer == null) {
                    // A factory that returns null clears the configurer on the shared service.
                    ActionBarService.from(BaseFragmentActivity.this).setConfigurer(
                            null);
                } else {
                    // The fragment's configurer is wrapped in a proxy whose isActionBarVisible
                    // returns the wrapped value unchanged.
                    ActionBarService.from(BaseFragmentActivity.this).setConfigurer(
                            new ActionBarConfigurerProxy(actionBarConfigurer) {
                                @Override
                                public boolean isActionBarVisible() {
                                    return super.isActionBarVisible() ? Boolean.TRUE : Boolean.FALSE;
                                }
                            });
                }
            }
        }
    }

    /**
     * Cancels every notification posted by this app, then calls this class's finish, so a
     * back-to-home launch still opens the main tab screen.
     */
    protected void cancelNotificationsAndFinish(Context context) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        finish();
    }

    /**
     * Does nothing when no view has focus.
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Returns true only if a running process whose name equals the package name, ignoring case,
     * has IMPORTANCE_FOREGROUND. A null process list counts as not foreground. For example, if
     * another app is on screen, this process is not foreground and the result is false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (StringUtils.equalsIgnoreCaseNullSafe(appProcess.processName, packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the up event is swallowed, and only when the top fragment asks to intercept.
        // Activity runs its back handling on key up, so swallowing it here stops onBackPressed,
        // while the down event still passes through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backListener != null && backListener.isInterceptBack()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String getClickSimpleName() {
        return getClass().getSimpleName();
    }
}
