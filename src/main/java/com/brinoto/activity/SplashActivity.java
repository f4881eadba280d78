/*
 * Startup screen that starts background work and then sends the user to home, login or a forbidden
 * screen. onCreate starts location fetching and several StartupService jobs, requests splash info
 * whose image is cached to a file, and stores whether OpenGL ES 2 is supported. On each resume it
 * works out the launch status. It then either hands the cached image to SplashImageFragment, when
 * the file exists and its end time has not passed, or posts a SplashNavigateRunnable that calls
 * navigate after 1200 ms. onStop drops pending callbacks and finishes, so the delayed navigation
 * can only fire while the screen is in the foreground.
 */
package com.brinoto.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SplashRequest;
import com.brinoto.fragment.SplashImageFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.location.LocationFetchListener;
import com.brinoto.location.LocationService;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.SplashInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.statistics.StatiticsService;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;

import java.io.File;

public class SplashActivity extends FragmentActivity implements OnBackListener{
    /**
     * Set in requestSplash and read again in showSplashOrLaunch, so the WebP-or-JPEG suffix chosen
     * at creation decides which cached file is checked.
     */
    private String splashImageFileName;

    private int screenHeight;

    /**
     * Screen heights up to and including this value lead to LaunchStatusToForbidden.
     */
    private int minScreenHeight = 120;

    private Handler handler = new Handler();

    /**
     * The int values travel to SplashImageFragment as launch_status, so they must stay stable
     * outside this class.
     */
    public enum LaunchStatus {
        LaunchStatusToHome(1),
        LaunchStatusToLogin(2),
        LaunchStatusToForbidden(3);

        private int value = 0;

        private LaunchStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Class.forName loads and initializes these classes now, on the main thread, before
            // other code uses them; a missing class is ignored.
            Class.forName("android.os.AsyncTask");
            Class.forName("com.brinoto.cache.WyAsyncTask");
        } catch (ClassNotFoundException e) {
            // ignore
        }

        super.onCreate(savedInstanceState);
        // The user profile fetch is started again once a location arrives, in addition to the
        // direct call below.
        LocationService.getInstance().startFetchLocation(new LocationFetchListener() {
            @Override
            public void onLocationStart() {
            }

            @Override
            public void onLocationFetched(LocationInfo info) {
                StartupService.startFetchUserProfile(SplashActivity.this);
            }

            @Override
            public void onLocationFailed() {
            }
        });
        setContentView(R.layout.activity_splash);
        // The version text is shown only for builds whose channel is empty.
        findViewById(R.id.textVersion).setVisibility(
                isChannelEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Must be set before onResume, because getLaunchStatus compares it with minScreenHeight.
        screenHeight = ViewUtils.getScreenHeight(this);

        requestSplash();
        StartupService.startFetchUserProfile(this);
        StartupService.startAll(this);
        StartupService.startFetchPackages(this);
        StartupService.startFetchConfig(this);
        StatiticsService.startLogCheck(this);
        UploadPhotoService.loadLocalUploadPhotos();
        Preferences.get(AppContext.getContext()).setSupportOpenGLV20(supportsOpenGlEs2(AppContext.getContext()));

    }

    private void requestSplash() {
        // Only the name is fixed here; StartupService.cacheSplash writes the file when the request
        // succeeds.
        splashImageFileName = ".splash_image" + (Utils.isWebpSupported() ? ".webp" : ".jpg");
        final File file = new File(FileUtils.getCachePath(), splashImageFileName);
        new SplashRequest(this, getSupportLoaderManager(),new AbstractApiCallbacks<SplashInfo>(){

            @Override
            protected void onSuccessResult(SplashInfo splashInfo) {
                StartupService.cacheSplash(file, splashInfo);
            }

        }).load();
    }

    private boolean supportsOpenGlEs2(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in the upper 16 bits. For example, 0x30000 (3.0)
        // passes, and 0x10001 (1.1) falls below 0x20000.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    private boolean isChannelEmpty() {
        return StringUtils.equalsNullSafe((CharSequence) "", (CharSequence) BuildUtils.getChannel());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getAnalyticsLogger().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getAnalyticsLogger().onPause(this);
        // Removing all pending messages cancels the delayed navigation, and the activity then
        // finishes, so leaving during the delay means no later routing.
        handler.removeCallbacksAndMessages(null);
        if ( !isFinishing() ) finish();
    }

    /**
     * Back is swallowed during the splash, in line with isInterceptBack returning true.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSplashOrLaunch();
    }

    private void showSplashOrLaunch() {
        File file = new File(FileUtils.getCachePath(), splashImageFileName);
        final LaunchStatus status = getLaunchStatus();
        // The cached image is shown only while the file exists and the current time is before
        // splash_endTime. The default is 0, so with no stored end time the launch is always
        // scheduled.
        if (!file.exists()
                || System.currentTimeMillis() >= Preferences.get(
                AppContext.getContext()).getLong("splash_endTime", 0l)) {
            scheduleLaunch(status);
        } else {
            // show the cached splash
            Bundle bundle = new Bundle();
            bundle.putBoolean("ANIMATION_FADE", true);
            bundle.putString("file_path", file.getPath());
            // The status is sent as its int value; on this path navigate is never called, because
            // this activity finishes right away.
            bundle.putInt("launch_status", status.getValue());
            FragmentUtils.startFragmentActivityFromView(this,
                    SplashImageFragment.class, bundle, null);
            finish();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    private void scheduleLaunch(final LaunchStatus status) {
        // The runnable keeps a reference to this activity until it runs or onStop removes it.
        handler.postDelayed(SplashNavigateRunnable.create(this, status), 1200);
    }

    final void navigate(LaunchStatus status) {
        Preferences.get(AppContext.getContext()).setBoolean("show_guide_to_edit_profile", false);
        if (status == LaunchStatus.LaunchStatusToForbidden) {
            ForbiddenActivity.startForbiddenActivity(SplashActivity.this);
        } else if (status == LaunchStatus.LaunchStatusToHome) {
            MainTabActivity.startMatchTab(SplashActivity.this);
            Preferences.get(AppContext.getContext()).setContactUpLoadId(1);
        } else {
            LoginActivity.startLoginActivity(SplashActivity.this);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            Preferences.get(AppContext.getContext()).setContactUpLoadId(0);
        }
        // Pending statistics are sent after the target activity has been started and this one
        // finished.
        finish();
        StatisticsManager.getIntance().sendPendingLogs();
    }


    public LaunchStatus getLaunchStatus() {
        LaunchStatus launchStatus;
        // The height check comes before login state: with screenHeight 100 the result is forbidden
        // even for a logged-in user.
        if (screenHeight <= minScreenHeight) {
            launchStatus = LaunchStatus.LaunchStatusToForbidden;
        } else {
            if (AuthHelper.getInstance().isLogined() && AuthHelper.getInstance()
                    .getCurrentUserConfig() != null) {
                launchStatus = LaunchStatus.LaunchStatusToHome;
            } else {
                // A login flag without a user config is also cleared before routing to login.
                AuthHelper.getInstance().clearLogin();
                launchStatus = LaunchStatus.LaunchStatusToLogin;
            }
        }
        return launchStatus;
    }

	@Override
	public boolean isInterceptBack() {
		return true;
	}
}
