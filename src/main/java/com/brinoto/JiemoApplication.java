package com.brinoto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.support.multidex.MultiDexApplication;

import com.brinoto.activity.SplashActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.api.PersistentCookieStore;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.db.DatabaseManager;
import com.brinoto.location.LocationService;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.ChatInfoStore;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.PhotoInfoStore;
import com.brinoto.service.PostStore;
import com.brinoto.service.PushService;
import com.brinoto.service.SensorController;
import com.brinoto.service.TagStore;
import com.brinoto.service.UserInfoStore;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.CameraUtil;
import com.brinoto.utils.Log;
import com.brinoto.utils.SaveReport;
import com.brinoto.utils.SendReport;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JiemoApplication extends MultiDexApplication
        implements Thread.UncaughtExceptionHandler {

    private Map<String, Object> services;
    private boolean firstRun;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());
        }
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        JiemoApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            screenHeight = ViewUtils.getScreenHeight(AppContext.getContext());
        }
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        JiemoApplication.screenHeight = screenHeight;
    }

    @Override
    public Object getSystemService(String name) {
        // Keys in the services map take priority over platform service names. The map exists only
        // once onCreate has created it.
        return services.containsKey(name) ? services.get(name) : super
                .getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Log.debugEnabled) {
            Utils.initDebugTools();
        }

        // The previous handler is kept so uncaughtException can pass the crash on to it after
        // reporting.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // This must be set before the worker thread below starts, because the thread reads
        // AppContext.getContext().
        AppContext.setContext(getApplicationContext());

        //服务存储
        services = new HashMap<>();
        services.put("com.brinoto.service.AuthHelper", new AuthHelper(this));
        services.put("com.brinoto.service.feedstore", new PostStore());
        services.put("com.brinoto.service.TagStore", new TagStore());
        // A single cookie store is shared by both HTTP clients, so cookies set through one are
        // seen by the other.
        PersistentCookieStore sCookieStore = new PersistentCookieStore(this);
        services.put("com.brinoto.api.PersistentCookieStore", sCookieStore);
        services.put("com.brinoto.api.ApiHttpClient", new ApiHttpClient(sCookieStore));
        services.put("com.brinoto.api.ApiOKHttpClient", new ApiOKHttpClient(sCookieStore));
        services.put("com.brinoto.Preferences", new Preferences(this));
        services.put("com.brinoto.service.ActionBarTransparentService",
                new ActionBarService(this));
        services.put("com.brinoto.service.customObjectMapper",
                new CustomObjectMapper(this));
        services.put("com.brinoto.service.pushService", new PushService(this));
        services.put("com.brinoto.SENSOR_CONTROLLER", new SensorController(this));
        services.put("com.brinoto.service.ChatInfo", new ChatInfoStore());
        services.put("com.brinoto.service.UserInfo", new UserInfoStore());
        services.put("com.brinoto.service.LocationService", new LocationService());
        services.put("com.brinoto.service.PhotoInfoStore", new PhotoInfoStore());
        // The sizes are filled in eagerly here. The static getters only query ViewUtils again
        // while a value is zero or negative.
        JiemoApplication.setScreenWidth(ViewUtils.getScreenWidth(this));
        JiemoApplication.setScreenHeight(ViewUtils.getScreenHeight(this));

        // This is computed before the thread starts, so the thread's getIsFirstRun call sees the
        // result. It is computed once per onCreate, because it also clears the stored flag.
        firstRun = computeFirstRun(); //检测是安装重新安装

        // Image cache setup and shortcut creation run off the main thread. The shortcut is added
        // only on a first run when none exists yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraUtil.initNameGenerator(AppContext.getContext());
                JiemoImageCache.getInstance(AppContext.getContext());
                if (getIsFirstRun() && !Utils.hasShortcut(AppContext.getContext())) {
                    createShortcut(AppContext.getContext(), R.drawable.ic_launcher,
                            R.string.app_name);
                }
            }
        }).start();

        initAnalytics();


        DatabaseManager.getInstance(AppContext.getContext()).openCurrentUserDatabase();
    }

    @Override
    public void onLowMemory() {
        // Pending logs are flushed before the platform's low-memory handling runs.
        StatisticsManager.getIntance().sendPendingLogs();
        super.onLowMemory();
    }

    private void initAnalytics() {
        AnalyticsManager.init();
    }

    public void createShortcut(Context context, int iconResourceId, int labelResourceId) {
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                context, iconResourceId);

        Intent selectronWallpaperIntent = new Intent();
        selectronWallpaperIntent.setAction(Intent.ACTION_MAIN);
        selectronWallpaperIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut opens SplashActivity as a launcher entry.
        selectronWallpaperIntent.setComponent(new ComponentName(this, SplashActivity.class));

        Intent intent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // This asks the launcher not to add a second shortcut with the same name.
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, selectronWallpaperIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getText(labelResourceId));

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        context.sendBroadcast(intent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        services.clear();
        AppContext.setContext(null);
        DatabaseManager.getInstance(AppContext.getContext()).closeDatabase();
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable e) {
        // Pending logs are flushed first, so they are sent before the process is handed to the
        // default handler.
        StatisticsManager.getIntance().sendPendingLogs();
        if (Log.debugEnabled) {
            Log.debug("JiemoApplication", "getMainLooper().getThread()="
                    + this.getMainLooper().getThread() + ",thread=" + thread);
            try {
                // The heap dump is written only when debug logging is enabled.
                Debug.dumpHprofData("/sdcard/jiemo_dump.hprof");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (Log.debugEnabled) {
            SaveReport.saveThrowable(e);
        }
        SendReport.reportThrowable(e);
        // The 500 ms pause gives the report time to go out. An interrupt only shortens the wait.
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }
        defaultHandler.uncaughtException(thread, e);
    }

    public boolean getIsFirstRun() {
        return firstRun;
    }

    private boolean computeFirstRun() {
        // This is true only when the preferences file is absent and the stored first-run flag is
        // still true. The flag is cleared as soon as it is read as true.
        boolean file = new File("/data/data/com.brinoto/shared_prefs/com.brinoto_preferences.xml").exists();
        boolean prefFirst = Preferences.get(this).getFirstRun();
        if (prefFirst) {
            Preferences.get(this).setFirstRun(false);
        }
        if (!file && prefFirst) {
            return true;
        }
        return false;
    }
}
