/*
 * Stores the latest-follower timestamp in the per-account file, falling back to an app start time
 * kept in the default preferences. Reads return the start time when the key is missing or 0, and a
 * write of 0 is replaced by the current clock. updateAppStartTime acts only for a logged-in user,
 * and the stored start time never moves backwards.
 */
package com.brinoto.prefs;

import android.content.Context;

import com.brinoto.service.AuthHelper;

public class FollowerPreferences extends BasePreferences {
    private static FollowerPreferences instance;

    /**
     * The single instance keeps the file chosen at first call, so a later account switch still
     * uses the first account's file; context is ignored.
     */
    public synchronized static FollowerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FollowerPreferences();
        }
        return instance;
    }

    public FollowerPreferences() {
    }

    //获取记录的时间戳
    //如果为0的话，默认record time 为appStartTime
    public long getTimestamp(String key) {
        long record = getAppStartTime();
        long timestamp = sharedPreferences.getLong(key, record);
        // A stored 0 also maps to the start time, e.g. stored 0 with start 1000 returns 1000.
        return timestamp != 0 ? timestamp : record;
    }

    //设置记录的时间戳
    //如果为0的话，默认set record time 为system time
    public void setTimestamp(String key, long timestamp) {
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        sharedPreferences.edit().putLong(key, timestamp).commit();
    }

    private static final String REFRESH_KEY_LATEST_FOLLOWER = "key_latest_follower";

    public long getLatestFollower() {
        return getTimestamp(REFRESH_KEY_LATEST_FOLLOWER);
    }

    public void setLatestFollower(long timestamp) {
        setTimestamp(REFRESH_KEY_LATEST_FOLLOWER, timestamp);
    }

    private static final String KEY_APP_START = "start_time";

    /**
     * 应用启动时间
     */
    private void setAppStartTime(long timestamp) {
        // Writes only when the new value is not earlier than the stored one; with nothing stored
        // (0), a 0 argument becomes the current time.
        if (getAppStartTime() <= timestamp) {
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis();
            }
            Preferences.get(context).getPrefs().edit().putLong(KEY_APP_START, timestamp).commit();
        }
    }

    public long getAppStartTime() {
        return Preferences.get(context).getPrefs().getLong(KEY_APP_START, 0);
    }

    public void updateAppStartTime(boolean enable, long timeMillis) {
        if (AuthHelper.getInstance().isLogined()) {
            long startTime = getAppStartTime();
            // enable forces timeMillis; otherwise timeMillis is used only when no start time is
            // stored yet, e.g. stored 0 with enable false takes timeMillis.
            long newStartTime = (enable || startTime < 1) ? timeMillis : startTime;
            setAppStartTime(newStartTime);
        }
    }

    @Override
    protected String getPrefsName() {
        return "com.brinoto.follower_preferences_";
    }
}
