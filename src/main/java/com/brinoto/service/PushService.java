/*
 * Turns incoming push payloads into local broadcasts, background data refreshes and system
 * notifications, and manages Getui push registration and its stored client id. A JSON payload goes
 * through parsePushInfo into a PushInfo, and handlePush then branches on its type value. Audit
 * pushes refresh the profile and broadcast a photo-upload action. Other types may trigger
 * background fetches, and those carrying message text either post a notification or update in-app
 * state, depending on a static foreground flag that callers set through setAppForeGround. Each
 * notification gets its content PendingIntent from createContentIntent, keyed by the same id, so a
 * repeated id replaces the earlier notification.
 */
package com.brinoto.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.SplashActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.ChatFragment;
import com.brinoto.model.PushInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushClientGetui;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.push.PushType;
import com.brinoto.utils.Log;

public class PushService {
    Context context;
    NotificationManager notificationManager;
    private SharedPreferences preferences;

    /**
     * Static, so every PushService instance shares it; it starts false, so until someone sets it,
     * every push with text is treated as background and shown as a notification.
     */
    private static boolean  appForeground = false;

    /**
     * Fetches the instance through the application context's getSystemService under a custom name,
     * and throws IllegalStateException rather than returning null when the application does not
     * supply one.
     */
    public static PushService from(Context ctx) {
        PushService systemService = (PushService) ctx.getApplicationContext().getSystemService("com.brinoto.service.pushService");
        if (systemService == null) {
            throw new IllegalStateException("PushService not available");
        }
        return systemService;
    }

    public PushService(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * The flags let the intent start from a non-activity context and close activities above an
     * existing GotoPageFragmentActivity in its task; extras mark the origin as "push", carry the
     * PushInfo and set push_back_home to false, and the action is set only when non-empty.
     */
    public static Intent createPushIntent(Context ctx, String action, PushInfo pushInfo) {
        Intent intent = new Intent(ctx, GotoPageFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        intent.putExtra("from", "push");
        intent.putExtra("push_info", pushInfo);
        intent.putExtra("push_back_home", Boolean.FALSE);
        return intent;
    }

    public void registerPush() {
        if (Log.debugEnabled) {
            Log.debug("PushService", "registPush()");
        }
        new PushClientGetui().bind();
    }

    public void unregisterPush() {
        new PushClientGetui().unbind();
    }

    public static void setAppForeGround(boolean isForeGround) {
        appForeground = isForeGround;
    }

    public static boolean isAppForeGround() {
        return appForeground;
    }

    /**
     * Returns null when mapping fails, because the exception is printed and swallowed; handlePush
     * dereferences its argument at once, so callers must check for null first.
     */
    public PushInfo parsePushInfo(String json) {
        PushInfo pushInfo = null;
        CustomObjectMapper objectMapper = CustomObjectMapper.from(this.context);
        try {
            pushInfo = objectMapper.readValue(json, PushInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushInfo;
    }

    public void handlePush(final PushInfo info) {
        // Audit pushes count a receipt, refetch the profile, set flag 2 and broadcast an
        // upload-photo request; this branch never posts a notification, even when the push has
        // text.
        if (info.getT() == PushType.Audit.getValue()) {
            AnalyticsManager.getAnalyticsLogger().logEventWithFlag("push_receive_count", false);
            StartupService.startFetchUserProfile(AppContext.getContext());
            Variables.addFlag(2);
            Intent intent = new Intent("action_profile_broadcast");
            intent.putExtra("action_profile_intent", "action_upload_photo");
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        } else {
            // These five types refetch extra info; Explore also falls into the next block, which
            // refetches the profile and sets flag 1.
            if ((info.getT() == PushType.SeeContacts.getValue())
                    || (info.getT() == PushType.SeeUniversity.getValue())
                    || (info.getT() == PushType.SeeSeniorSchool.getValue())
                    || (info.getT() == PushType.SeeHometown.getValue())
                    || (info.getT() == PushType.Explore.getValue())) {
                StartupService.startFetchExtraInfo(AppContext.getContext());
            }
            if(info.getT() == PushType.Explore.getValue()){
                // The red-dot preference key is the prefix plus the current user's uid, so only
                // that user's flag is cleared, and only when the Explore push carries a non-empty
                // I.
                if(!TextUtils.isEmpty(info.getI())){
                    Preferences.get(AppContext.getContext()).removeBoolean("hidden_homeholder_reddot" + AuthHelper.getInstance().getUserUid());
                }
                StartupService.startFetchUserProfile(AppContext.getContext());
                Variables.addFlag(1);
            }
            // Pushes without M text stop here after the refreshes above; only pushes with text are
            // counted, broadcast and possibly notified.
            if (!TextUtils.isEmpty(info.getM())) {
                AnalyticsManager.getAnalyticsLogger().logEventWithFlag("push_receive_count", false);
                // Debug pushes are still counted, but they return before any broadcast or
                // notification.
                if (PushType.fromValue(info.getT()) == PushType.Debug) {
                    return;
                }
                if(info.getT() == PushType.Chat.getValue()){
                    ChatFragment.setIsNeedRefresh(true);
                }
                // Sent for every non-debug push with text, whether the app is in the foreground or
                // not.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_count"));

                if (!PushService.isAppForeGround()) {
                    // new Handler() binds to the calling thread's Looper, so handlePush must run
                    // on a thread that has one; the notification work is posted to that thread
                    // instead of running inline.
                    new Handler().post(new Runnable() {
                        public void run() {
                            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            int pushCount = PushInfoUtils.getInstance().increasePushCount(info);
                            String text = PushInfoUtils.getInstance().getPushText(info, pushCount);
                            int assignedKey;
                            String pchat = info.getPchat();
                            // A chat push with a pchat gets its key from assignChatKey(pchat) and
                            // a count kept per pchat; from the second push on, the text is
                            // prefixed with push_prefix formatted with that count, e.g. the third
                            // push for one pchat is prefixed with 3.
                            if ((info.getT() == PushType.Chat.getValue()) && !TextUtils.isEmpty(pchat)) {
                                 assignedKey = PushInfoUtils.getInstance().assignChatKey(pchat);
                                 int chatPushCount = PushInfoUtils.getInstance().increaseChatPushCount(pchat);
                                if (chatPushCount > 1) {
                                    text = AppContext.getContext().getString(R.string.push_prefix, Integer.valueOf(chatPushCount)) + text;
                                }
                            } else {
                                // Other pushes take their id from getRequestId(info); it is both
                                // the notification id and the PendingIntent request code.
                                assignedKey = PushInfoUtils.getInstance().getRequestId(info);
                            }
                            // The same text serves as ticker and body; the title is the
                            // app_name_cn string.
                            Notification notification = buildNotification(context.getString(R.string.app_name_cn), text, text);
                            // Because assignedKey is also the request code and the flag is
                            // FLAG_UPDATE_CURRENT, a newer push on the same key replaces the
                            // extras of the earlier pending intent.
                            notification.contentIntent = createContentIntent(info, assignedKey);
                            try {
                                // A failure to notify is printed and dropped; nothing retries it.
                                notificationManager.notify(assignedKey, notification);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                // Foreground path: no notification is posted, only in-app state is updated.
                if (Log.debugEnabled) {
                    Log.warn("PushService", "sAppForeGround=" + PushService.isAppForeGround() + "  不显示push " + info.getM() + "   pushInfo.getT()=" + info.getT());
                }
                if(info.getT() == PushType.Chat.getValue()){
                    SendMessageController.getInstance().notifyAllSent();
                }else if(info.getT() == PushType.Explore.getValue() && !TextUtils.isEmpty(info.getI()) ){
                    Preferences.get(AppContext.getContext()).removeBoolean("hidden_homeholder_reddot" + AuthHelper.getInstance().getUserUid());
                }
            }
        }
    }

    /**
     * Logs a "push" analytics event on every call, which here means once per notification posted.
     * Logged-in users get the push-target intent, while others are sent to SplashActivity without
     * the push data.
     */
    final PendingIntent createContentIntent(PushInfo pushInfo, int notificationId) {
        Intent intent;
        AnalyticsManager.getAnalyticsLogger().logEventWithFlag("push", false);
        if (AuthHelper.getInstance().isLogined()) {
            intent = createPushIntent(this.context, "action_receive_push", pushInfo);
        } else {
            intent = new Intent(this.context, SplashActivity.class);
        }
        return PendingIntent.getActivity(this.context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification buildNotification(String title, String ticker, String content) {
        int vibrate = 0;
        // The large icon is decoded from resources again on every notification; setAutoCancel
        // removes the notification when it is tapped.
        Bitmap largeIcon = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.logo_large);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.app_icon_notification_small).setLargeIcon(largeIcon).setAutoCancel(true).setTicker(ticker);
        // Both switches on gives DEFAULT_SOUND | DEFAULT_VIBRATE. With both off, setDefaults is
        // skipped and the notification is silent.
        int sound = Preferences.get(this.context).getSwitchSound() ? Notification.DEFAULT_SOUND : 0;
        if (Preferences.get(this.context).getSwitchVibrate()) {
            vibrate = Notification.DEFAULT_VIBRATE;
        }
        int defaults = sound | vibrate;
        if (defaults > 0) {
            builder.setDefaults(defaults);
        }
        return builder.build();
    }

    public String getGetuiPushCid() {
        // Returns an empty string when no client id has been saved.
        return this.preferences.getString("push_cid", "");
    }

    public void saveGetuiPushCid(String clientId) {
        // commit writes synchronously, so this blocks the calling thread until the preference is
        // stored.
        this.preferences.edit().putString("push_cid", clientId).commit();
    }

    public void clearGetuiPushCid() {
        this.preferences.edit().remove("push_cid").commit();
    }

    public void initGetui(Context context) {
        try {
            // Initializes the Getui PushManager with the application-wide context; any exception
            // is printed and swallowed.
            PushManager.getInstance().initialize(AppContext.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAllNotifications(){
        // Cancels every notification the app has posted, not only those posted by handlePush.
        NotificationManagerCompat.from(AppContext.getContext()).cancelAll();
    }
}
