/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each writing
 * synchronously through commit except setDisappearTime, which uses apply. Instances come from a
 * service registered under a custom name, looked up on the given context or its application
 * context. Some keys gain a suffix so values stay per user: the stored account for the
 * user-boolean helpers, and the uid from AuthHelper or a passed uid for sync times, dialog flags
 * and counters. It also holds the account that names the per-user files of the other preference
 * classes.
 */
package com.brinoto.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brinoto.service.AuthHelper;
import com.brinoto.service.SensorController.SwitchMode;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Preferences {

    public SharedPreferences prefs;

    /**
     * Includes the version name, so each app version starts again from the default 2 in
     * getUpdateTip.
     */
    private static final String updateTipKey = "app_update_tip" + BuildUtils.getVersionName();

    public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Tries the given context first, then its application context, and throws when neither returns
     * an instance.
     */
    public static Preferences get(Context context) {
        Preferences preferences = (Preferences) context
                .getSystemService("com.brinoto.Preferences");
        if (preferences == null) {
            preferences = (Preferences) context.getApplicationContext().getSystemService(
                    "com.brinoto.Preferences");
        }
        if (preferences == null) {
            throw new IllegalStateException("Preferences not available");
        }
        return preferences;
    }

    /**
     * Exposes the underlying file; FollowerPreferences reads and writes its start_time key through
     * it.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean getFirstRun() {
        // Defaults to true until setFirstRun stores a value.
        return prefs.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("first_run", firstRun).commit();
    }

    public String getCustomeDeviceId() {
        return prefs.getString("custom_device_id", null);
    }

    public String getTicket() {
        return prefs.getString("wuya_ticket_v3", null);
    }

    public void setTicket(String ticket) {
        prefs.edit().putString("wuya_ticket_v3", ticket).commit();
    }

    public void clearTicket() {
        prefs.edit().remove("wuya_ticket_v3").commit();
    }

    public String getConstants() {
        return prefs.getString("constants", null);
    }

    public void setConstants(String constants) {
        prefs.edit().putString("constants", constants).commit();
    }

    public String getCurrentUser() {
        return prefs.getString("current_userinfo_v3", null);
    }

    public void setCurrentUser(String userInfo) {
        prefs.edit().putString("current_userinfo_v3", userInfo).commit();
    }

    public void clearCurrentUser() {
        prefs.edit().remove("current_userinfo_v3").commit();
    }

    public String getCurrentUserConfig() {
        return prefs.getString("current_userinfo_config_v3", null);
    }

    public void setCurrentUserConfig(String config) {
        prefs.edit().putString("current_userinfo_config_v3", config).commit();
    }

    public void clearCurrentUserConfig() {
        prefs.edit().remove("current_userinfo_config_v3").commit();
    }

    public int getLocalCurrentVersion() {
        return prefs.getInt("local_current_version", 0);
    }

    public void setLocalCurrentVersion(int version) {
        prefs.edit().putInt("local_current_version", version).commit();
    }

    public long getDailySpankLastTime() {
        return prefs.getLong("daily_spank_last_time", 0);
    }

    public void clearDailySpankLastTime() {
        prefs.edit().remove("daily_spank_last_time").commit();
    }

    /**
     * Coordinates are stored as strings and read as "0" when absent.
     */
    public String getLastLocationLatitude() {
        return prefs.getString("last_location_latitude", "0");
    }

    public void setLastLocationLatitude(String latitude) {
        prefs.edit().putString("last_location_latitude", latitude).commit();
    }

    public String getLastLocationLongitude() {
        return prefs.getString("last_location_longitude", "0");
    }

    public void setLastLocationLongitude(String longitude) {
        prefs.edit().putString("last_location_longitude", longitude).commit();
    }

    public long getLastLocationTime() {
        return prefs.getLong("last_location_time", 0);
    }

    public void setLastLocationTime(long time) {
        prefs.edit().putLong("last_location_time", time).commit();
    }

    public long getLastIgnoreUpdateDate() {
        return prefs.getLong("last_ignore_update_date", 0);
    }

    public void updateLastIgnoreUpdateDate() {
        // Stores the current clock rather than a caller value.
        prefs.edit().putLong("last_ignore_update_date", System.currentTimeMillis()).commit();
    }

    /**
     * This value is appended to the file names of BasePreferences subclasses and
     * MessageRedPreferences, and to user-boolean keys.
     */
    public String getUserAccount() {
        return prefs.getString("user_account_v3", null);
    }

    public void setUserAccount(String userAccount) {
        prefs.edit().putString("user_account_v3", userAccount).commit();
    }

    public int getUpdateTip() {
        return prefs.getInt(updateTipKey, 2);
    }

    public void setUpdateTip(int updateTip) {
        prefs.edit().putInt(updateTipKey, updateTip).commit();
    }

    public int getLastRawContactId() {
        return prefs.getInt("last_raw_contact_id", 0);
    }

    public void setLastRawContactId(int rawContactId) {
        prefs.edit().putInt("last_raw_contact_id", rawContactId).commit();
    }

    public void clearLastRawContactId() {
        prefs.edit().remove("last_raw_contact_id").commit();
    }

    public int getContactUpLoadId() {
        return prefs.getInt("contact_upload_id", 0);
    }

    public void setContactUpLoadId(int uploadId) {
        prefs.edit().putInt("contact_upload_id", uploadId).commit();
    }

    /**
     * Returns the stored counter and saves it plus one, so successive calls yield 0, 1, 2 and so
     * on; after Integer.MAX_VALUE the saved value wraps to Integer.MIN_VALUE.
     */
    public int getUniqueId() {
        int uniqueId = prefs.getInt("unique_id", 0);
        prefs.edit().putInt("unique_id", uniqueId + 1).commit();
        return uniqueId;
    }

    public void setUpdateDataLastTime(long time) {
        prefs.edit().putLong("update_last_time", time).commit();
    }

    public long getUpdateDataLastTime() {
        return prefs.getLong("update_last_time", 0);
    }

    public void clearUpdateDataLastTime() {
        prefs.edit().remove("update_last_time").commit();
    }

    public boolean getEffectMode() {
        return prefs.getBoolean("effect_mode", true);
    }

    /**
     * Generic accessors on raw keys, with no per-user suffix, unlike setUserBoolean.
     */
    public boolean setBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean removeBoolean(String key) {
        return prefs.edit().remove(key).commit();
    }

    public boolean setLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getGuideFriendImpression() {
        return getUserBoolean("guide_friend_impression");
    }

    /**
     * Keys are suffixed with "_" and the stored account, e.g. switch_sound with account abc
     * becomes switch_sound_abc; with no account nothing is written and false is returned.
     */
    public boolean setUserBoolean(String key, boolean value) {
        String userAccount = getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            return false;
        } else {
            key = key + "_" + userAccount;
            return prefs.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Missing per-user keys read as true, but with no stored account the result is false.
     */
    public boolean getUserBoolean(String key) {
        String userAccount = getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            return false;
        } else {
            key = key + "_" + userAccount;
            return prefs.getBoolean(key, true);
        }
    }

    public boolean getWhisperKey() {
        return getUserBoolean("preference_whisper");
    }

    public String getUid() {
        return prefs.getString("app_uid", null);
    }

    /**
     * Keyed by the uid from AuthHelper, so each user has a separate flag; the key is rebuilt on
     * each call.
     */
    public boolean getLastShowDialog() {
        return prefs.getBoolean(
                "last_show_update_dialog_v2" + AuthHelper.getInstance().getUserUid(), false);
    }

    public void setLastShowDialog(boolean isShow) {
        prefs.edit()
                .putBoolean("last_show_update_dialog_v2" + AuthHelper.getInstance().getUserUid(),
                        isShow).commit();
    }

    /**
     * Counts down from a stored value, seeded on first use with a random number below
     * Integer.MAX_VALUE / 128 (16777215). The value is decremented before use, and below 1 it
     * restarts at 16777215, so ids stay within 1 to 16777215; e.g. stored 1 becomes 0 and is reset
     * to 16777215.
     */
    public int getNextPushRequestId() {
        int id = prefs.getInt("push_request_id", new Random().nextInt(Integer.MAX_VALUE / 128));
        id--;
        if (id < 1) {
            id = Integer.MAX_VALUE / 128;
        }

        prefs.edit().putInt("push_request_id", id).commit();
        return id;
    }

    public void setEmojiHeight(int emojiHeight) {
        prefs.edit().putInt("emoji_height", emojiHeight).commit();
    }

    public int getEmojiHeight() {
        // -1 is returned when no height is stored.
        return prefs.getInt("emoji_height", -1);
    }

    public void setLogLastUploadTime(long time) {
        prefs.edit().putLong("log_last_upload_time", time).commit();
    }

    public long getLogLastUploadTime() {
        // A missing key yields the current time without saving it; a stored value below 1 is
        // replaced by the current time and saved, so the next read returns that same time.
        long millis = prefs.getLong("log_last_upload_time", System.currentTimeMillis());
        if (millis < 1L) {
            millis = System.currentTimeMillis();
            setLogLastUploadTime(millis);
        }
        return millis;
    }

    /**
     * -1 is returned when no index is stored.
     */
    public int getTimelineAllUserIndex() {
        return prefs.getInt("timelinealluser_index", -1);
    }

    public int getTimelineAllUserFilterIndex() {
        return prefs.getInt("timelinealluser_filter_index", -1);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void clearKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean setString(String key, String value) {
        // As with SharedPreferences.Editor, a null value removes the key.
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).commit();
    }

    /** When the user was first shown friends found in the contacts; 0 until then. */
    public long getContactsFoundTime(String userUid) {
        // The uid is joined to the key with no separator.
        return prefs.getLong("contacts_found_time" + userUid, 0L);
    }

    public void setContactsFoundTime(String userUid) {
        prefs.edit().putLong("contacts_found_time" + userUid, System.currentTimeMillis()).commit();
    }

    /**
     * Sound and vibrate switches are per account and read as on until set.
     */
    public boolean setSwitchSound(boolean isOn) {
        return setUserBoolean("switch_sound", isOn);
    }

    public boolean getSwitchSound() {
        return getUserBoolean("switch_sound");
    }

    public boolean setSwitchVibrate(boolean isOn) {
        return setUserBoolean("switch_vibrate", isOn);
    }

    public boolean getSwitchVibrate() {
        return getUserBoolean("switch_vibrate");
    }

    public boolean setGunread(String key, String value) {
        return prefs.edit().putString(gunreadKey(key), value).commit();
    }

    public String getGunread(String key) {
        // A missing entry reads as an empty string.
        return prefs.getString(gunreadKey(key), (""));
    }

    /**
     * Prefixes keys with gunread so these entries do not collide with other keys in the default
     * file.
     */
    private String gunreadKey(String rawKey) {
        return "gunread" + rawKey;
    }

    /**
     * Writes all entries through one editor and a single commit; returns false without writing
     * when CollectionUtils reports the map empty.
     */
    public boolean setAll(Map<String, String> mapData) {
        if (CollectionUtils.isEmpty(mapData)) {
            return false;
        } else {
            SharedPreferences.Editor e = prefs.edit();
            Iterator<String> it = mapData.keySet().iterator();
            String id;
            while (it.hasNext()) {
                id = it.next();
                // A null value in the map removes that key, as putString with null does.
                e.putString(id, mapData.get(id));
            }
            return e.commit();
        }
    }

    /**
     * @return null if readableKeys is null or empty, otherwise the values found for the keys
     */
    public Map<String, String> getAll(List<String> readableKeys) {
        if (CollectionUtils.isEmpty(readableKeys)) {
            return null;
        } else {
            Map<String, String> sharePreferenceValue = new ConcurrentHashMap<String, String>();
            for (String key : readableKeys) {
                // Blank keys are skipped and keys without a string value are left out, so the
                // result can be smaller than the list.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // ConcurrentHashMap rejects null values, so missing keys must be filtered out
                // before put.
                String value = prefs.getString(key, null);
                if (value != null) {
                    sharePreferenceValue.put(key, value);
                }
            }
            return sharePreferenceValue;
        }
    }

    /**
     * Removes every listed key in one commit; returns false with no change when CollectionUtils
     * reports the list empty.
     */
    public boolean removeAll(List<String> readableKeys) {
        if (CollectionUtils.isEmpty(readableKeys)) {
            return false;
        } else {
            SharedPreferences.Editor e = prefs.edit();
            for (String id : readableKeys) {
                e.remove(id);
            }
            return e.commit();
        }
    }

    /**
     * SwitchMode values are stored as their int code, with AUTO's code as the default.
     */
    public int getHandsetMode() {
        return prefs.getInt("HandsetMode", SwitchMode.AUTO.getValue());
    }

    public void setHandsetMode(SwitchMode handsetMode) {
        prefs.edit().putInt("HandsetMode", handsetMode.getValue()).commit();
    }

    public boolean isSupportOpenGLV20() {
        return prefs.getBoolean("support_opengl_es_2.0", false);
    }

    public void setSupportOpenGLV20(boolean support) {
        prefs.edit().putBoolean("support_opengl_es_2.0", support).commit();
    }

    /**
     * The sync-time methods are synchronized on this instance. Keys end with the current uid from
     * AuthHelper, or with the passed uid in setLatestSyncTimeFor. A null time throws
     * NullPointerException when unboxed for putLong.
     */
    public synchronized void setLatestSyncTime(Long time) {
        prefs.edit().putLong("latest_sync_time_" + AuthHelper.getInstance().getUserUid(), time)
                .commit();
    }

    public synchronized void setLatestSyncTimeFor(String userUid, Long time) {
        prefs.edit().putLong("latest_sync_time_" + userUid, time).commit();
    }

    public synchronized void clearLatestSyncTime() {
        prefs.edit().remove("latest_sync_time_" + AuthHelper.getInstance().getUserUid())
                .commit();
    }

    public synchronized long getLatestSyncTime(long defaultValue) {
        return prefs.getLong("latest_sync_time_" + AuthHelper.getInstance().getUserUid(),
                defaultValue);
    }

    /**
     * Uses apply, so the write finishes in the background instead of blocking like the commit
     * calls elsewhere.
     */
    public void setDisappearTime(String conversationId, int value) {
        prefs.edit().putInt("disappear_time" + conversationId, value).apply();
    }

    public int getDisappearTime(String conversationId) {
        // 9 is returned for conversations with no stored value.
        return prefs.getInt("disappear_time" + conversationId, 9);
    }

    /**
     * Per-uid key with no separator; 0 when nothing is stored.
     */
    public int getFriendRequestCount(String uid) {
        return prefs.getInt("friend_request_count" + uid, 0);
    }

    public void setFriendRequestCount(int count, String uid) {
        prefs.edit().putInt("friend_request_count" + uid, count).commit();
    }

    public boolean isShowRecommend(String uid) {
        return prefs.getBoolean("show_recommend" + uid, true);
    }
}
