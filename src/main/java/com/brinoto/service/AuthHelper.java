/*
 * Keeps the login session: the ticket, the current user and the user's configuration, each cached
 * in memory and loaded lazily from Preferences. The user is normally read from inside the stored
 * configuration, with a separately stored user JSON as fallback, and setCurrentUser writes to
 * whichever of the two is in use. Storing a configuration also opens the current user's database.
 * clearLogin drops both the memory caches and the stored copies, along with cookies and the push
 * client id.
 */
package com.brinoto.service;

import android.content.Context;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.PersistentCookieStore;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.Gender;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

public class AuthHelper {
    private Context context;

    private String ticket;
    private UserInfo currentUser;
    private UserConfigInfo currentUserConfig;

    public AuthHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks the helper up under its class name, first on the AppContext context and then on its
     * application context, and throws if neither has it registered.
     */
    public static AuthHelper getInstance() {
        Context context = AppContext.getContext();
        AuthHelper service = (AuthHelper) context.getSystemService(AuthHelper.class.getName());
        if (service == null) {
            service = (AuthHelper) context.getApplicationContext().getSystemService(AuthHelper.class.getName());
        }
        if (service == null) {
            throw new IllegalStateException("AuthHelper not available");
        }
        return service;
    }

    public String getTicket() {
        // A null or empty cached ticket counts as absent, so Preferences is read again on every
        // call until a non-empty ticket is found.
        if (!TextUtils.isEmpty(this.ticket)) {
            return this.ticket;
        } else {
            this.ticket = Preferences.get(context).getTicket();
            return this.ticket;
        }
    }

    public void clearLogin() {
        if (Log.debugEnabled) {
            Log.debug("AuthHelper", "clearLogin()");
        }

        // The memory caches are cleared first; otherwise the getters would keep returning the old
        // session after the stored copies are removed.
        ticket = null;
        currentUser = null;
        currentUserConfig = null;

        PersistentCookieStore.fromContext(context).clear();
        Preferences prefs = Preferences.get(context);
        prefs.clearTicket();
        prefs.clearLastRawContactId();
        prefs.clearUpdateDataLastTime();
        prefs.clearCurrentUser();
        prefs.clearCurrentUserConfig();
        prefs.clearDailySpankLastTime();

        PushService.from(context).clearGetuiPushCid();
    }

    public boolean isLogined() {
        String ticket = getTicket();
        // Needs both a non-empty ticket and a readable current user, so a ticket without a stored
        // user counts as logged out.
        return !TextUtils.isEmpty(ticket) && getCurrentUser() != null;
    }

    public String getUserUid() {
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getId();
        } else {
            return null;
        }
    }

    public boolean isUserUid(String uid) {
        String currentUid = getUserUid();
        // Two empty uids never match, so a null uid is not taken for the current user when nobody
        // is logged in.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(currentUid) && StringUtils.equalsNullSafe((CharSequence) uid, (CharSequence) currentUid);
    }

    public UserInfo getCurrentUser() {
        try {
            // The configuration takes precedence: once one exists, the standalone user JSON is not
            // consulted.
            UserConfigInfo userConfig = getCurrentUserConfig();
            if (userConfig != null) {
                return userConfig.getUser();
            }

            String json = Preferences.get(context).getCurrentUser();
            if (!TextUtils.isEmpty(json)) {
                currentUser = UserInfo.fromJson(json);
                return currentUser;
            }
        } catch (Exception e) {
            if (Log.debugEnabled) {
                Log.error("AuthHelper", "Unable to retrieve current user");
            }
            e.printStackTrace();
        }
        return null;
    }

    public UserConfigInfo getCurrentUserConfig() {
        if (this.currentUserConfig != null) {
            return this.currentUserConfig;
        } else {
            try {
                String json = Preferences.get(context).getCurrentUserConfig();
                if (!TextUtils.isEmpty(json)) {
                    currentUserConfig = UserConfigInfo.fromJson(json);
                    return this.currentUserConfig;
                }
            } catch (Exception e) {
                if (Log.debugEnabled) {
                    Log.error("AuthHelper", "Unable to retrieve current userConfig");
                }
                e.printStackTrace();
            }
            return null;
        }
    }

    public boolean isGenderChoosed() {
        // The first check guards the second call; a user whose gender is Gender.None has not
        // chosen one.
        return getCurrentUser() != null && getCurrentUser().getGender() != Gender.None;
    }

    public void setCurrentUser(UserInfo user) {
        try {
            this.currentUser = user;

            UserConfigInfo userConfig = getCurrentUserConfig();
            // With a configuration present, the user is stored inside it and the whole
            // configuration is rewritten, which also opens the user database; without one, only
            // the user JSON is saved.
            if (userConfig != null) {
                userConfig.setUser(user);
                setCurrentUserConfig(userConfig);
            } else {
                Preferences.get(context).setCurrentUser(UserInfo.toJson(user));
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to write current user");
        }
    }

    public boolean isCompletedData() {
        return isUserInfoComplete(getCurrentUser());
    }

    public boolean isUserInfoComplete(UserInfo user) {
        // Requires non-empty identification, name and signature, a gender other than null or None,
        // a non-zero birth value, and non-null home town, school, academy, senior school and
        // university major; a null user is incomplete.
        return (user != null) && !TextUtils.isEmpty(user.getIdentification())
                && !TextUtils.isEmpty(user.getName()) && user.getGender() != null && user.getGender() != Gender.None
                && (user.getBirth() != 0)
                && !TextUtils.isEmpty(user.getSignature())
                && user.getHomeTown() != null
                && !TextUtils.isEmpty(user.getName())
                && user.getSchool() != null && user.getAcademy() != null
                && user.getSeniorSchool() != null && user.getUniversityMajor() != null;
    }


    public void setCurrentUserConfig(UserConfigInfo userConfig) {
        // A null configuration is ignored, leaving the cached and stored one in place.
        if (userConfig != null) {
            try {
                this.currentUserConfig = userConfig;

                Preferences.get(context).setCurrentUserConfig(UserConfigInfo.toJson(userConfig));

                // 更新数据库
                if(this.currentUserConfig != null)
                {
                    // Runs after caching and persisting, so getCurrentUserConfig already returns
                    // the new configuration when the database is opened.
                    DatabaseManager.getInstance(AppContext.getContext()).openCurrentUserDatabase();
                }

            } catch (Exception e) {
                // Any failure while serialising, saving or opening the database surfaces as an
                // unchecked exception.
                throw new RuntimeException("Unable to write current userConfig");
            }
        }
    }
}
