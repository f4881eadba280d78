/*
 * Runs the app's startup and background sync jobs one at a time on the IntentService worker
 * thread. Each job is picked by the integer "type" extra that the static start helpers put on the
 * Intent. onHandleIntent sends each type to a fetch or sync method: API constants, push config,
 * user profile, unread-info counts, emoji packages, push initialisation, chat session, message and
 * ack sync, and reporting read marks and vanished whispers to the server. Sync progress is shared
 * through static flags on Variables (on-sync, first-sync, sync-fail) and through the latest sync
 * time in Preferences. The sync paths raise these flags before their requests and lower them
 * afterwards, and sendSyncFinish broadcasts only once on-sync is false. Results reach the rest of
 * the app through DatabaseManager writes, Preferences, Variables and local broadcasts such as
 * "update_count" and "sync_finish".
 */
package com.brinoto.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.db.ChatMode;
import com.brinoto.db.DatabaseManager;
import com.brinoto.location.LocationService;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.ConfigInfo;
import com.brinoto.model.FindSchoolmateInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.LocationInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.ReadParamInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.SplashInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushClientGetui;
import com.brinoto.pushsetting.PushSetting;
import com.brinoto.pushsetting.PushSettingType;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.DownloadTask;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each queued Intent is handled by onHandleIntent on the single worker thread, so the jobs below
 * run one after another and may block on network and database calls without touching the UI
 * thread.
 */
public class StartupService extends IntentService {

    /**
     * The string given to the superclass names the worker thread that IntentService creates.
     */
    public StartupService() {
        super("StartupService");
    }

    /**
     * One Intent object is reused for two jobs. Its type extra is set to 1 (fetchConstants) for
     * the first startService call, then overwritten with 3 (push initialisation) before the second
     * call. All start helpers build the Intent from AppContext's context rather than from the
     * argument.
     */
    public static void startAll(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 1);
        AppContext.getContext().startService(intent);

        intent.putExtra("type", 3);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues type 2, which fetchConfig handles by loading the push switches from the server's
     * config endpoint.
     */
    public static void startFetchConfig(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 2);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues type 9, which reports locally recorded read marks and then vanished whispers in the
     * same job.
     */
    public static void startReadSync(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 9);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues type 10 so that fetchUserExtraInfo runs on the worker thread instead of the caller's
     * thread.
     */
    public static void startFetchExtraInfo(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 10);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues type 7, the incremental sync that runRync-style path runSync performs: sessions, then
     * messages, then acks.
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 7);
        AppContext.getContext().startService(intent);
    }

    /**
     * Queues type 8. Unlike type 7, it broadcasts a network change, skips session sync and asks
     * the server to update custom data while syncing messages.
     */
    public static void startFullSync(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 8);
        AppContext.getContext().startService(intent);
    }

    /**
     * The profile job is queued only for a logged-in user. When nobody is logged in, the call does
     * nothing and sends no request.
     */
    public static void startFetchUserProfile(Context context) {
        if (AuthHelper.getInstance().isLogined()) {
            Intent intent = new Intent(AppContext.getContext(), StartupService.class);
            intent.putExtra("type", 4);
            AppContext.getContext().startService(intent);
        }
    }

    /**
     * Binds the push client once per installed version code. A stored value of 0 counts as "never
     * stored". For example, stored 41 and current 42: 42 is saved and bind runs. On the next call
     * both are 42, so nothing happens. A downgrade also triggers the bind, because only inequality
     * is tested.
     */
    public static void checkVersion() {
        Preferences prefs = Preferences.get(AppContext.getContext());
        int versionCode = BuildUtils.getVersionCode();
        int localVersion = prefs.getLocalCurrentVersion();
        if (localVersion == 0 || versionCode != localVersion) {
            prefs.setLocalCurrentVersion(versionCode);
            PushClientGetui clientGetui = new PushClientGetui();
            clientGetui.bind();
        }
    }

    /**
     * Queues type 6, which refreshes the cached emoji package list unless the cache file is under
     * 30 minutes old.
     */
    public static void startFetchPackages(Context context) {
        Intent intent = new Intent(AppContext.getContext(), StartupService.class);
        intent.putExtra("type", 6);
        AppContext.getContext().startService(intent);
    }

    /**
     * Copies the three server-side switches (push message, push chat message, unreadable) from
     * ConfigInfo into PushSetting storage, one saveSwitcher call per switch.
     */
    private static void saveConfig(ConfigInfo configInfo) {
        if (Log.debugEnabled) {
            Log.debug("StartupService", "saveConfig(), configInfo.pushMessageSetting()=" + configInfo.isPushMessage()
                    + ",  configInfo.isPushChatMsgSetting()=" + configInfo.isPushChatMsgSetting());
        }

        PushSetting.saveSwitcher(AppContext.getContext(), PushSettingType.PushMessage, configInfo.isPushMessage());
        PushSetting.saveSwitcher(AppContext.getContext(), PushSettingType.PushChatMsgSetting, configInfo.isPushChatMsgSetting());
        PushSetting.saveSwitcher(AppContext.getContext(), PushSettingType.UnReadable, configInfo.isUnReadable());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An Intent without the extra yields 0, which matches no case, so such an Intent is
        // ignored.
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 7:
                runSync();
                break;
            case 8:
                // The default -1 marks a missing sync time. Any value of 0 or less is treated as a
                // first sync.
                long lastSync = Preferences.get(AppContext.getContext()).getLatestSyncTime(-1L);
                boolean isFirstSync = lastSync <= 0;
                // Both flags are raised before the broadcast and the requests, so anything reading
                // Variables while this job runs sees a sync in progress and knows whether it is
                // the first one.
                Variables.setsOnSync(true);
                Variables.setsFirstSync(isFirstSync);
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("network_connection_change"));
                // On a first sync the cursor is null, which makes syncChatMessages wipe local
                // chats and fetch from the start. Otherwise the stored time, as a decimal string,
                // is the cursor. The last argument true is sent to the server as
                // updateCustom=true.
                syncChatMessages(isFirstSync ? null : lastSync + "", isFirstSync, true);
                syncAck(isFirstSync);
                // The first-sync flag is cleared only after messages and acks are processed, so
                // both calls still see it as set.
                if (isFirstSync) {
                    Variables.setsFirstSync(false);
                }
                // On-sync must be false before sendSyncFinish, because that method broadcasts only
                // when the flag is off.
                Variables.setsOnSync(false);
                sendSyncFinish();
                break;
            case 4:
                fetchUserProfile();
                break;
            case 6:
                fetchPackages();
                break;
            case 1:
                fetchConstants();
                break;
            case 2:
                fetchConfig();
                break;
            case 10:
                Log.info("LBC", "++++++++++++发送请求");
                fetchUserExtraInfo();
                break;
            case 9:
                // Read marks are reported before vanished whispers. Both read their rows from
                // DatabaseManager and delete or clear them only after the server confirms.
                syncReadMarks();
                syncWhispers();
                break;
            case 3: {
                // Type 3 initialises push through PushService on the application context.
                PushService clientGetui = PushService.from(AppContext.getContext());
                clientGetui.initGetui(AppContext.getContext());
                break;
            }

        }
    }

    /**
     * Incremental sync. It raises the same flags as type 8, pulls sessions first, then pages
     * through chat messages with updateCustom=false, then applies acks. It sends no network-change
     * broadcast.
     */
    private void runSync() {
        long lastSync = Preferences.get(AppContext.getContext()).getLatestSyncTime(-1L);
        boolean isFirstSync = lastSync <= 0;
        Variables.setsOnSync(true);
        Variables.setsFirstSync(isFirstSync);
        syncSessions(isFirstSync);
        syncChatMessages(isFirstSync ? null : lastSync + "", isFirstSync, false);
        syncAck(isFirstSync);
        // After a non-first sync, if SessionListController holds no sessions in memory,
        // DatabaseManager is asked for the stored sessions.
        if (!isFirstSync) {
            if (CollectionUtils.isEmpty(SessionListController.getInstance().getSessionList())) {
                DatabaseManager.getInstance(AppContext.getContext()).getSessions();
            }
        }
        if (isFirstSync) {
            Variables.setsFirstSync(false);
        }
        // Lowered before sendSyncFinish so that the finish broadcast is actually sent.
        Variables.setsOnSync(false);
        sendSyncFinish();
    }

    /**
     * Broadcasts "sync_finish" with sync_success as the inverse of the sync-fail flag that any
     * failing sync step may have set. Nothing is sent while another part still has on-sync raised.
     */
    private void sendSyncFinish() {
        if (!Variables.issOnSync()) {
            Intent intent = new Intent("sync_finish");
            intent.putExtra("sync_success", !Variables.issSyncFail());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Pulls the session list once per user on this device. The per-user pref "sync_sessions"+uid
     * short-circuits later calls. That pref is written only after saveSessions runs, so a failed
     * or malformed response leaves it unset and the next sync tries again. A missing response or
     * an IOException marks the sync failed only during a first sync.
     */
    private void syncSessions(boolean isFirstSync) {
        if (!AuthHelper.getInstance().isLogined()) return;
        // The key includes the user id, so switching accounts triggers a fresh session pull for
        // the new user.
        if (Preferences.get(AppContext.getContext()).getBoolean("sync_sessions" + AuthHelper.getInstance().getUserUid(), false)) return;

        try {
            String url = ApiUrlHelper.buildDefaultHostUrl("chat/sync/sessions", false);
            com.squareup.okhttp.Response response = ApiOKHttpClient.fromContext(AppContext.getContext()).get(url, null);

            if (response != null) {
                // Reading the body as a string consumes it. The empty-body branch below closes it
                // explicitly instead.
                String json = response.body().string();
                if (!TextUtils.isEmpty(json)) {
                    CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                    // Jackson's readValue throws IOException subclasses on malformed JSON, which
                    // the outer catch turns into the first-sync failure handling.
                    JsonNode rootNode = customObjectMapper.readValue(json, JsonNode.class);
                    if (rootNode != null) {
                        if (rootNode.has("data")) {
                            JsonNode dataNode = rootNode.get("data");
                            if (dataNode != null) {
                                // The expected shape is data.sessions.list. Any missing level
                                // skips saving and leaves the sync pref unset.
                                JsonNode sessionsNode = dataNode.get("sessions");
                                if (sessionsNode != null) {
                                    if (sessionsNode.has("list")) {
                                        JsonNode listNode = sessionsNode.get("list");
                                        if (listNode != null) {
                                            Iterator<JsonNode> ite = listNode.iterator();
                                            List<SessionInfo> sessionInfoList = new ArrayList<SessionInfo>();
                                            while (ite.hasNext()) {
                                                String itemJson = ite.next().toString();
                                                SessionInfo sessionInfo = customObjectMapper.readValue(itemJson, SessionInfo.class);
                                                // The raw item JSON is kept on the model alongside
                                                // the mapped fields.
                                                sessionInfo.setData(itemJson);

                                                // 保护修复处理
                                                if (sessionInfo.getType() == 1 && sessionInfo.getUser() == null) {
                                                    Log.error("StartupService", "err json itemJson: " + itemJson);
                                                    continue;
                                                }

                                                // Only items that passed the type-1 user check are
                                                // collected. A dropped item is logged with its JSON
                                                // and does not stop the rest of the list.
                                                sessionInfoList.add(sessionInfo);
                                            }

                                            // The whole batch is saved in one call, and the
                                            // done-flag is set even when the list turned out
                                            // empty.
                                            DatabaseManager.getInstance(AppContext.getContext()).saveSessions(sessionInfoList);
                                            Preferences.get(AppContext.getContext()).setBoolean("sync_sessions" + AuthHelper.getInstance().getUserUid(), true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    response.body().close();
                }
            } else {
                // A null response counts as a failure only on a first sync. On later syncs the
                // local data already exists and the step is simply skipped.
                if (isFirstSync) {
                    Variables.setsSyncFail(true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (isFirstSync) {
                Variables.setsSyncFail(true);
            }
        }
    }

    /**
     * Fetches the ids the server reports under data.chatMsgIds and removes those chats locally
     * through removeChats. The ids go in batches of at most 500. An IOException or
     * IllegalStateException always sets the sync-fail flag. A null response sets it only on a
     * first sync.
     */
    private void syncAck(boolean isFirstSync) {
        if (!AuthHelper.getInstance().isLogined()) return;
        try {
            String url = ApiUrlHelper.buildDefaultHostUrl("chat/sync/ack", false);
            com.squareup.okhttp.Response response = ApiOKHttpClient.fromContext(AppContext.getContext()).get(url, null);

            if (response != null) {
                String json = response.body().string();
                if (!TextUtils.isEmpty(json)) {
                    CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                    JsonNode rootNode = customObjectMapper.readValue(json, JsonNode.class);
                    if (rootNode != null) {
                        if (rootNode.has("data")) {
                            JsonNode dataNode = rootNode.get("data");
                            if (dataNode != null) {
                                JsonNode chatIdsNode = dataNode.get("chatMsgIds");
                                if (chatIdsNode != null) {
                                    Iterator<JsonNode> ite = chatIdsNode.iterator();
                                    List<Long> pmIdList = new ArrayList<Long>();
                                    while (ite.hasNext()) {
                                        // Jackson's asLong returns 0 for a node that is not
                                        // numeric or numeric text, so such entries become id 0.
                                        pmIdList.add(ite.next().asLong());
                                    }
                                    // 每批最多 500 条
                                    if (pmIdList.size() > 500){
                                        int begin = 0;
                                        int end = 0;
                                        int size = pmIdList.size();
                                        while (begin < size){
                                            end = begin + 500 < size ? begin+500 : size;
                                            // subList is a view over pmIdList, not a copy, and the
                                            // list is not changed while the batches are processed.
                                            List<Long> ids = pmIdList.subList(begin, end);
                                            DatabaseManager.getInstance(AppContext.getContext()).removeChats(ids, true, true);
                                            begin = end;
                                        }
                                    }else{
                                        // 500 or fewer ids go in a single call, which can be an
                                        // empty list when the array was empty.
                                        DatabaseManager.getInstance(AppContext.getContext()).removeChats(pmIdList, true, true);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    response.body().close();
                }
            } else {
                if (isFirstSync) {
                    Variables.setsSyncFail(true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Variables.setsSyncFail(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Variables.setsSyncFail(true);
        }
    }

    /**
     * Pages through chat messages from the server, saving each page and recursing while hasNext is
     * true. The recursion carries the cursor, the first-sync state and the auto-login flag
     * forward. Only the last page broadcasts "update_count" and updates the stored latest sync
     * time. Timing is logged at each stage relative to the start of this call.
     */
    private void syncChatMessages(String cursor, boolean isFirstSync, boolean isAutoLogin) {
        long begin = SystemClock.elapsedRealtime();
        Log.info("StartupService", "==========parseChat begin    begin = " + begin);
        // The begin time is logged before the login check, so a logged-out call still writes the
        // begin line.
        if (!AuthHelper.getInstance().isLogined()) return;
        RequestParams params = new RequestParams();
        // A null or empty cursor forces first-sync handling and clears every local chat, so the
        // server's full list replaces local history.
        if (!TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);
        } else {
            isFirstSync = true;
            DatabaseManager.getInstance(AppContext.getContext()).clearChats();
        }
        // Each page asks for up to 500 messages. updateCustom echoes the auto-login flag from the
        // caller.
        params.put("count", 500);
        params.put("updateCustom", isAutoLogin);
        JsonFactory factory = new JsonFactory();
        try {
            String url = ApiUrlHelper.buildDefaultHostUrl("chat/sync", false);
            com.squareup.okhttp.Response response = ApiOKHttpClient.fromContext(AppContext.getContext()).get(url, params);

            if (response != null) {
                Log.info("StartupService", "==========response      cost = " + (SystemClock.elapsedRealtime() - begin));
                String json = null;
                try {
                    // A failure reading the body leaves json null. That falls through to the
                    // branch that closes the body.
                    json = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(json)) {
                    CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                    JsonNode rootNode = customObjectMapper.readValue(json, JsonNode.class);
                    if (rootNode != null) {
                        if (rootNode.has("data")) {
                            JsonNode dataNode = rootNode.get("data");
                            if (dataNode != null) {
                                JsonNode chatMsgsNode = dataNode.get("chatMsgs");
                                if (chatMsgsNode != null) {
                                    // latestTime stays null when the field is absent, in which
                                    // case the stored sync time is left unchanged after the last
                                    // page.
                                    Long latestTime = null;
                                    if (dataNode.has("latestTime")) {
                                        JsonNode latestTimeNode = dataNode.get("latestTime");
                                        latestTime = latestTimeNode.asLong();
                                    }
                                    boolean hasNext = false;
                                    if (chatMsgsNode.has("hasNext")) {
                                        JsonNode hasNextNode = chatMsgsNode.get("hasNext");
                                        hasNext = hasNextNode.asBoolean();
                                    }

                                    String nextCursor = null;
                                    if (chatMsgsNode.has("nextCursor")) {
                                        JsonNode nextCursorNode = chatMsgsNode.get("nextCursor");
                                        // nextCursor is taken as text and becomes the cursor
                                        // argument of the recursive call.
                                        nextCursor = nextCursorNode.asText();
                                    }

                                    if (chatMsgsNode.has("list")) {
                                        JsonNode listNode = chatMsgsNode.get("list");
                                        Iterator<JsonNode> ite = listNode.iterator();
                                        List<PrivateMsgInfo> pmList = new ArrayList<PrivateMsgInfo>();
                                        while (ite.hasNext()) {
                                            String itemJson = ite.next().toString();
                                            // Each list item is turned back into text and parsed
                                            // with a fresh streaming parser through
                                            // PrivateMsgInfo.parse, then closed.
                                            JsonParser jp = factory.createJsonParser(itemJson);
                                            PrivateMsgInfo info = PrivateMsgInfo.parse(jp);
                                            jp.close();
                                            // Type-14 messages whose sender is the current user
                                            // are skipped entirely and are not saved.
                                            if (info.getType() == 14 && StringUtils.equalsNullSafe(info.getFromUser().getId(),
                                                    AuthHelper.getInstance().getUserUid())) {
                                                continue;
                                            }
                                            info.setJson(itemJson);
                                            // On a first sync, an already-read message with a
                                            // hold-on value on either side has its whisper timer
                                            // reset by order id.
                                            if (isFirstSync && !info.isUnread() && (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0)) {
                                                WhisperNotifyController.getInstance().resetTiming(info.getOrderId());
                                            }
                                            // && binds tighter than ||, so this is type 4, or type
                                            // 8 with a positive hold-on sum. A type-4 message with
                                            // both holds 0 is marked as audio read; a type-8
                                            // message with 0+0 is not.
                                            if (isFirstSync && (info.getType() == 4 || info.getType() == 8 && info.getFromHoldOn() + info.getToHoldOn() > 0)) {
                                                info.setAudioRealRead(true);//初始化语音读取结果
                                            }
                                            // Any message with a hold-on value has its countdown
                                            // entry dropped, even if its timer was just reset on a
                                            // first sync.
                                            if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
                                                WhisperNotifyController.getInstance().removeCountDownInfo(info.getOrderId());
                                            }
                                            pmList.add(info);
                                        }
                                        Log.info("StartupService", "==========parseFinish      cost = " + (SystemClock.elapsedRealtime() - begin) + "       size = " + pmList.size());
                                        // The third argument is the opposite of first sync, so it
                                        // is true for incremental pages and false when the history
                                        // was just cleared.
                                        DatabaseManager.getInstance(AppContext.getContext()).saveMessages(pmList, false, !isFirstSync);
                                        Log.info("StartupService", "==========DBInsertFinish      cost = " + (SystemClock.elapsedRealtime() - begin));
                                    }

                                    // One request and one recursion level per page, so call depth
                                    // grows with the number of pages the server returns.
                                    if (hasNext) {
                                        syncChatMessages(nextCursor, isFirstSync, isAutoLogin);
                                    } else {
                                        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("update_count"));
                                        // A non-zero time is stored for the next cursor. Zero
                                        // clears the stored time instead, and callers treat a
                                        // stored time of 0 or less as a first sync.
                                        if (latestTime != null) {
                                            if(latestTime != 0) {
                                                Preferences.get(AppContext.getContext()).setLatestSyncTime(latestTime);
                                            } else {
                                                Preferences.get(AppContext.getContext()).clearLatestSyncTime();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An empty body is closed here; the success path relied on string() to consume
                    // it.
                    response.body().close();
                }
            } else {
                if (isFirstSync) {
                    Variables.setsSyncFail(true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException during this step, including JSON read errors, marks the sync failed
            // whether or not it is the first one.
            Variables.setsSyncFail(true);
        }
    }

    /**
     * Downloads the emotion package list into a cache file. It skips the request when the file is
     * fresh, and on a write failure it removes the partly written file.
     */
    private void fetchPackages() {
        File jiemoPackagesFile = new File(AppContext.getContext().getCacheDir(), "jiemo_packages.json");
        // 30 分钟内已缓存则不再请求
        if (jiemoPackagesFile.exists() && (System.currentTimeMillis() - jiemoPackagesFile.lastModified()) < 1800000L) {
            Log.info("StartupService", "less  30Minute  return");
            return;
        }

        HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).execute(ApiUrlHelper.buildDefaultHostUrl("emotion/packages", false));
        if (response != null) {
            FileOutputStream fos = null;
            try {
                // Error responses have their entity consumed so the connection is released, and
                // the existing cache file is left as it was.
                if (NetworkUtil.isResponseError(response)) {
                    EntityUtils.consume(response.getEntity());
                    return;
                }

                HttpEntity entity = response.getEntity();
                // With no entity or content stream, nothing is written and any older cache file
                // stays in place.
                if (entity == null || entity.getContent() == null)
                    return;

                // Opening the stream truncates any previous file, so from here on a failure would
                // leave partial data.
                fos = new FileOutputStream(jiemoPackagesFile);
                // The body is copied in 1024-byte chunks until read reports -1 at end of stream.
                byte[] buff = new byte[1024];
                int hasRead;
                while ((hasRead = entity.getContent().read(buff)) != -1) {
                    fos.write(buff, 0, hasRead);
                }

                fos.flush();
                EntityUtils.consume(entity);
            } catch (Exception e) {
                e.printStackTrace();
                // fos is non-null only once the file was opened, so a failure after that point
                // deletes the partial file. Otherwise the 30-minute freshness check would accept a
                // partly written file on the next call.
                if (fos != null) {
                    jiemoPackagesFile.delete();
                }
            } finally {
                // The stream is closed on every path once it was opened, including the early
                // returns above and the exception path.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取 api 常量
     */
    private void fetchConstants() {
        // Fetches the constants with the app's update version appended as innerVer. The data node
        // is mapped to ApiConstants, its serialized form is stored in Preferences, and the API
        // host and loading tips are applied for the rest of the process.
        String url = ApiUrlHelper.buildUrl("constant");

        String innerVer = "innerVer=" + BuildUtils.getUpdateVersion();
        // The query separator depends on whether the URL already has one. ".../constant" becomes
        // ".../constant?innerVer=N", while ".../constant?x=1" becomes
        // ".../constant?x=1&innerVer=N".
        String fullUrl = url + (url.indexOf("?") == -1 ? "?" : "&") + innerVer;

        HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).execute(fullUrl);
        if (response != null) {
            try {
                if (NetworkUtil.isResponseError(response)) {
                    EntityUtils.consume(response.getEntity());
                    return;
                }

                HttpEntity entity = response.getEntity();
                // The entity is read as a string first and then consumed to release the
                // connection.
                String jsonString = EntityUtils.toString(entity);
                EntityUtils.consume(entity);
                if (Log.debugEnabled) {
                    Log.debug("StartupService", "fetchConstants(), json=" + jsonString);
                }

                CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                JsonNode rootNode = customObjectMapper.readValue(jsonString, JsonNode.class);
                if (rootNode != null) {
                    // The data node is mapped to ApiConstants. Any exception in this block is
                    // printed and swallowed, leaving previously stored constants in effect.
                    ApiConstants apiConstants = customObjectMapper.treeToValue(rootNode.get("data"), ApiConstants.class);
                    Preferences.get(AppContext.getContext()).setConstants(apiConstants.getApiConstantsSerialized());
                    if (apiConstants != null) {
                        ApiUrlHelper.setApiHost(apiConstants.getApiHost());
                        Variables.setmLoadingTips(apiConstants.getLoadingTips());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads data.config from the config endpoint and hands it to saveConfig. A missing data node
     * throws inside the try and is swallowed, so the stored push switches stay as they were.
     */
    private void fetchConfig() {
        String url = ApiUrlHelper.buildUrl("config");
        HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).execute(url);
        if (response != null) {
            try {
                if (NetworkUtil.isResponseError(response)) {
                    EntityUtils.consume(response.getEntity());
                    return;
                }

                String jsonString = EntityUtils.toString(response.getEntity());
                // Consuming after toString releases the connection once the body has already been
                // read.
                EntityUtils.consume(response.getEntity());
                if (Log.debugEnabled) {
                    Log.debug("StartupService", "fetchConfig(), json=" + jsonString);
                }

                CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                JsonNode rootNode = customObjectMapper.readValue(jsonString, JsonNode.class);
                if (rootNode != null) {
                    ConfigInfo configInfo = customObjectMapper.treeToValue(rootNode.get("data").get("config"), ConfigInfo.class);
                    if (configInfo != null) {
                        saveConfig(configInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public and static, so it can also be called directly; it then does a blocking GET on the
     * caller's thread. It updates four counters in Variables, the explore info and the stored
     * FindSchoolmateInfo, then broadcasts "update_count" and "find_schoolmate_broadcast". Errors
     * are printed and leave the previous values.
     */
    public static void fetchUserExtraInfo() {
        String url = ApiUrlHelper.buildUrl("friend/find/unreadInfo");
        RequestParams params = new RequestParams();

        com.squareup.okhttp.Response response;
        try {
            response = ApiOKHttpClient.fromContext(AppContext.getContext()).get(url, params);
        } catch (IOException e) {
            // A request failure is treated the same as no response, so the method ends without
            // changing any counters.
            response = null;
            e.printStackTrace();
        }
        if (response != null) {
            try {
                String jsonString = response.body().string();
                Log.debug("StartupService", "fetchUserExtraInfo(), json=" + jsonString);

                if (!TextUtils.isEmpty(jsonString)) {
                    CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                    JsonNode rootNode = customObjectMapper.readValue(jsonString, JsonNode.class);
                    if (rootNode != null) {
                        try {
                            // Parse errors inside this block are caught by the inner handler,
                            // separately from errors while reading the body.
                            FindSchoolmateInfo info = FindSchoolmateInfo.parseNode(rootNode.get("data"));
                            if (Log.debugEnabled) {
                                Log.debug("StartupService", "fetchUserExtraInfo(), user=" + info.toString());
                            }
                            if (info != null) {
                                // Each of the four counters takes its section's count, or 0 when
                                // the section is absent. A response without a contacts section
                                // therefore resets that counter to 0 rather than keeping the old
                                // value.
                                if (info.getContacts() != null) {
                                    Variables.setCheckContactsCount(info.getContacts().getCount());
                                } else {
                                    Variables.setCheckContactsCount(0);
                                }
                                if (info.getUniversity() != null) {
                                    Variables.setCheckSchoolCount(info.getUniversity().getCount());
                                } else {
                                    Variables.setCheckSchoolCount(0);
                                }
                                if (info.getSeniorSchool() != null) {
                                    Variables.setCheckSeniorSchoolCount(info.getSeniorSchool().getCount());
                                } else {
                                    Variables.setCheckSeniorSchoolCount(0);
                                }
                                if (info.getHometown() != null) {
                                    Variables.setCheckHometownCount(info.getHometown().getCount());
                                } else {
                                    Variables.setCheckHometownCount(0);
                                }
                                // Explore info is only set when present. An absent explore section
                                // leaves the previous value in Variables.
                                if (info.getExplore() != null) {
                                    Variables.setExploreInfo(info.getExplore());
                                    // The key includes the current user's id, and it is written
                                    // only when nothing is stored yet. So the first explore id
                                    // seen for a user is kept and later ids do not replace it.
                                    if (TextUtils.isEmpty(Preferences.get(AppContext.getContext()).getString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), null))) {
                                        Preferences.get(AppContext.getContext()).setString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), info.getExplore().getId());
                                    }
                                }
                                // The full parsed info is stored before the broadcasts, so
                                // receivers can read it from Variables.
                                Variables.setFindSchoolmateInfo(info);

                                //update count
                                LocalBroadcastManager.getInstance(AppContext.getContext())
                                        .sendBroadcast(new Intent("update_count"));
                                LocalBroadcastManager.getInstance(AppContext.getContext())
                                        .sendBroadcast(new Intent("find_schoolmate_broadcast"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the current user's profile, passing the last known location when there is one, and
     * stores the result as the current user config. Unread and request counters are then derived
     * for Variables and an "update_count" broadcast is sent. Errors are printed and leave the
     * previous values.
     */
    private void fetchUserProfile() {
        RequestParams params = new RequestParams();
        LocationInfo locationInfo = LocationService.getInstance().getLastLocation();
        if (locationInfo != null) {
            // The location is sent as "latitude,longitude" using each value's string form. With no
            // last location, the parameter is omitted entirely.
            params.put("location", String.format("%s,%s", locationInfo.getLatitude(), locationInfo.getLongitude()));
        }
        String url = ApiUrlHelper.buildUrl("user/info/profile");
        HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).executeWithParams(url, params);
        if (response != null) {
            try {
                // Error responses release the connection and return without touching the stored
                // user config.
                if (NetworkUtil.isResponseError(response)) {
                    EntityUtils.consume(response.getEntity());
                    return;
                }

                HttpEntity entity = response.getEntity();
                String jsonString = EntityUtils.toString(entity);
                EntityUtils.consume(entity);
                Log.debug("StartupService", "fetchUserExtraInfo(), json=" + jsonString);

                if (!TextUtils.isEmpty(jsonString)) {
                    CustomObjectMapper customObjectMapper = CustomObjectMapper.from(AppContext.getContext());
                    JsonNode rootNode = customObjectMapper.readValue(jsonString, JsonNode.class);
                    if (rootNode != null) {
                        try {
                            UserConfigInfo userConfigInfo = customObjectMapper.treeToValue(rootNode.get("data"), UserConfigInfo.class);
                            if (Log.debugEnabled) {
                                Log.debug("StartupService", "fetchUserExtraInfo(), user=" + userConfigInfo.toString());
                            }
                            // The mapped config replaces the current user config before the
                            // counters are derived from it.
                            AuthHelper.getInstance().setCurrentUserConfig(userConfigInfo);

                            // The Me-tab badge is the sum of new footprints and new messages. For
                            // example, 3 footprints plus 2 messages gives 5.
                            Variables.setTabMeUnreadCount(userConfigInfo.getNewFootprint() + userConfigInfo.getNewMessage());
                            Variables.setFriendRequest(userConfigInfo.getNewRequest());
                            Variables.setRecommend(userConfigInfo.getNewRecommend());

                            //update count
                            LocalBroadcastManager.getInstance(AppContext.getContext())
                                    .sendBroadcast(new Intent("update_count"));
                            Log.info("StartupService", "==============SAVE USER   ISSTAR = " + userConfigInfo.getUser().isStar());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the splash image for the given info. A null info clears all five splash keys,
     * removing any configured splash. An info whose image pattern equals the saved pattern is
     * treated as already cached and nothing is downloaded. Otherwise the fullscreen image is
     * downloaded into splashDir, and the prefs are written from the callback.
     */
    public static void cacheSplash(final File splashDir, final SplashInfo info) {
        if (info == null) {
            Preferences.get(AppContext.getContext()).clearKey("splash_pattern");
            Preferences.get(AppContext.getContext()).clearKey("splash_push_i");
            Preferences.get(AppContext.getContext()).clearKey("splash_duration");
            Preferences.get(AppContext.getContext()).clearKey("splash_push_t");
            Preferences.get(AppContext.getContext()).clearKey("splash_endTime");
            return;
        }

        String savedPattern = Preferences.get(AppContext.getContext()).getString("splash_pattern", "");
        // The saved pattern defaults to "", and the comparison is null-safe, so a missing stored
        // value never matches a real pattern.
        if (StringUtils.equalsNullSafe(info.getImage().getPattern(), savedPattern)) return;

        // An anonymous DownloadTask is given the image URL and the target directory path. Its
        // onPostExecute routes the result through onSplashDownloaded.
        new DownloadTask() {

            @Override
            protected void onPostExecute(File o) {
                onSplashDownloaded(o);
            }

            protected void onSplashDownloaded(File file) {
                // The splash prefs, including the pattern, are written only when the download
                // task's onPostExecute runs with a downloaded file. Until then, the old pattern
                // stays saved.
                super.onPostExecute(file);
                // The prefs are saved only when a file came back and exists on disk; a null or
                // missing file leaves the old splash settings untouched.
                if (file != null && file.exists()) {
                    saveSplashPrefs(splashInfo);
                }
            }

            // Holds the SplashInfo for this download so the callback saves the settings of the
            // image it fetched.
            private final SplashInfo splashInfo = info;
        }.execute(info.getImage().getUrl(ImageSize.Image_fullscreen), splashDir.getPath());
    }

    /**
     * Writes pattern, duration and end time. The goto-page target (t and i) is stored when present
     * and cleared otherwise, so a previous splash's target cannot carry over to a new splash
     * without one.
     */
    private static void saveSplashPrefs(SplashInfo info) {
        Preferences.get(AppContext.getContext()).setString("splash_pattern", info.getImage().getPattern());
        Preferences.get(AppContext.getContext()).setInt("splash_duration", info.getDuration());
        Preferences.get(AppContext.getContext()).setLong("splash_endTime", info.getEndTime());
        if (info.getGotoPage() != null) {
            Preferences.get(AppContext.getContext()).setInt("splash_push_t", info.getGotoPage().getT());
            Preferences.get(AppContext.getContext()).setString("splash_push_i", info.getGotoPage().getI());
        } else {
            Preferences.get(AppContext.getContext()).clearKey("splash_push_t");
            Preferences.get(AppContext.getContext()).clearKey("splash_push_i");
        }
    }

    /**
     * Forwards the session to WhisperNotifyController.setSession.
     */
    public static void dismissWhisperNotify(String session) {
        WhisperNotifyController.getInstance().setSession(session);
    }

    /**
     * Reports abandoned whisper messages to the server and deletes them locally once confirmed.
     * Rows are grouped per chatMode.getUser() value into a ReadParamInfo. Type-14 rows go to the
     * first group, posted to chat/whispers/read; all others go to the second group, posted to
     * chat/whisper/disappear. The server id parsed from each row's stored JSON is sent, while the
     * local sid is kept for deletion. Rows stay in the database when a request fails or is not
     * confirmed, so the next run retries them.
     */
    private void syncWhispers() {
        if (DatabaseManager.getInstance(AppContext.getContext()).hasAbandonMessages()) {
            List<ChatMode> dismissWhispers = DatabaseManager.getInstance(AppContext.getContext()).getAbandonMessages();//读取过期以及消失的信
            if (!CollectionUtils.isEmpty(dismissWhispers)) {
                ArrayList<ChatMode> chatModesList = new ArrayList<ChatMode>();
                // The database result is copied into a local list before iterating.
                chatModesList.addAll(dismissWhispers);
                Map<String, ReadParamInfo> readParamMap = new ArrayMap<String, ReadParamInfo>();//map<session, ReadParamInfo>获取两个参数的值
                JsonFactory factory = new JsonFactory();
                for (ChatMode chatMode : chatModesList) {
                    if (chatMode.getCtype() == 14) {
                        String fasId = null;
                        try {
                            // A row whose stored JSON cannot be parsed gets no server id and is
                            // left out of this run.
                            fasId = PrivateMsgInfo.parseId(factory.createJsonParser(chatMode.getSdata()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(fasId)) {
                            if (readParamMap.containsKey(chatMode.getUser())) {
                                // A comma is added only when the builder already has content. For
                                // two type-14 rows with ids 11 and 12, the first builder reads
                                // "11,12" and firstIds holds both local sids.
                                readParamMap.get(chatMode.getUser()).firstBuilder.append(readParamMap.get(chatMode.getUser()).firstBuilder.length() > 0 ? "," + fasId : fasId);
                                readParamMap.get(chatMode.getUser()).firstIds.add(chatMode.getSid());
                            } else {
                                // The constructor argument true is used for every whisper group;
                                // syncReadMarks uses the no-argument constructor.
                                ReadParamInfo readParamInfo = new ReadParamInfo(true);
                                readParamInfo.firstBuilder.append(fasId);
                                readParamInfo.firstIds.add(chatMode.getSid());
                                readParamMap.put(chatMode.getUser(), readParamInfo);
                            }
                        }
                    } else {
                        // 查看过阅后即焚标签  阅后即焚消失的信
                        String fasId = null;
                        try {
                            fasId = PrivateMsgInfo.parseId(factory.createJsonParser(chatMode.getSdata()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(fasId)) {
                            if (readParamMap.containsKey(chatMode.getUser())) {
                                readParamMap.get(chatMode.getUser()).secondBuilder.append(readParamMap.get(chatMode.getUser()).secondBuilder.length() > 0 ? "," + fasId : fasId);
                                readParamMap.get(chatMode.getUser()).secondIds.add(chatMode.getSid());
                            } else {
                                ReadParamInfo readParamInfo = new ReadParamInfo(true);
                                readParamInfo.secondBuilder.append(fasId);
                                readParamInfo.secondIds.add(chatMode.getSid());
                                readParamMap.put(chatMode.getUser(), readParamInfo);
                            }
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(readParamMap)) {
                    Iterator<String> iterator = readParamMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String session = iterator.next();
                        ReadParamInfo readParamInfo = readParamMap.get(session);
                        StringBuilder firstParams = readParamInfo.firstBuilder;
                        StringBuilder secondParams = readParamInfo.secondBuilder;
                        List<Long> firstIds = readParamInfo.firstIds;
                        List<Long> secondIds = readParamInfo.secondIds;

                        // Each kind gets its own POST, and only when that kind has ids for this
                        // session.
                        if (!TextUtils.isEmpty(firstParams)) {
                            RequestParams params = new RequestParams();
                            params.put("chatMsgs", firstParams.toString());
                            // The session parameter is the current user's uid, a dot, and the map
                            // key.
                            params.put("session", AuthHelper.getInstance().getUserUid() + "." + session);
                            String url = ApiUrlHelper.buildUrl("chat/whispers/read");

                            com.squareup.okhttp.Response response = null;
                            try {
                                response = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, params);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                String json = null;
                                try {
                                    json = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(json)) {
                                    JsonFactory f = new JsonFactory();
                                    JsonParser jp = null;
                                    try {
                                        jp = f.createJsonParser(json);
                                        // Tokens are read until this loop sees an END_OBJECT. When
                                        // the "meta" field name is reached, nextToken moves onto
                                        // its value and Meta.parse reads from there.
                                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                                            String name = jp.getCurrentName();
                                            if (name != null) {
                                                if ("meta".equals(name)) {
                                                    jp.nextToken();
                                                    Meta meta = Meta.parse(AppContext.getContext(), jp);
                                                    // Only a meta code of 1 deletes the group's rows,
                                                    // with false as the second argument here and true
                                                    // for the disappear group below.
                                                    if (meta != null && meta.getCode() == 1) {//解析成功后，将其删除
                                                        DatabaseManager.getInstance(AppContext.getContext()).deleteChats(firstIds, false);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // The body is closed after the response is handled, whether or
                                    // not it parsed.
                                    response.body().close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(secondParams)) {
                            RequestParams params = new RequestParams();
                            params.put("chatMsgs", secondParams.toString());
                            params.put("session", AuthHelper.getInstance().getUserUid() + "." + session);
                            String url = ApiUrlHelper.buildUrl("chat/whisper/disappear");

                            com.squareup.okhttp.Response response = null;
                            try {
                                response = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, params);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                String json = null;
                                try {
                                    json = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(json)) {
                                    JsonFactory f = new JsonFactory();
                                    JsonParser jp = null;
                                    try {
                                        jp = f.createJsonParser(json);
                                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                                            String name = jp.getCurrentName();
                                            if (name != null) {
                                                if ("meta".equals(name)) {
                                                    jp.nextToken();
                                                    Meta meta = Meta.parse(AppContext.getContext(), jp);
                                                    if (meta != null && meta.getCode() == 1) {
                                                        // Confirmed disappeared whispers are deleted with
                                                        // the second argument true, unlike the read group
                                                        // above.
                                                        DatabaseManager.getInstance(AppContext.getContext()).deleteChats(secondIds, true);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    response.body().close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports locally recorded read state to the server in one chat/read POST per session, sending
     * local sids directly. After a confirmed response, flag 4 is cleared on those chats so they
     * are not reported again. An unconfirmed or failed request leaves the rows for the next run.
     */
    private void syncReadMarks() {
        if (DatabaseManager.getInstance(AppContext.getContext()).hasReportMessages()) {
            List<ChatMode> chatModes = DatabaseManager.getInstance(AppContext.getContext()).getReportMessages();
            if (!CollectionUtils.isEmpty(chatModes)) {
                ArrayList<ChatMode> chatModesList = new ArrayList<ChatMode>();
                chatModesList.addAll(chatModes);
                Map<String, ReadParamInfo> readParamMap = new ArrayMap<String, ReadParamInfo>();
                for (ChatMode chatMode : chatModesList) {
                    // 类型 5、7 上报 countdowns，类型 4 及以下、6、8 上报 markreads
                    if (chatMode.getCtype() > 4 && chatMode.getCtype() != 8
                            && chatMode.getCtype() != 6) {
                        if (chatMode.getCtype() == 5 || chatMode.getCtype() == 7) {
                            if (readParamMap.containsKey(chatMode.getUser())) {
                                // Same comma rule as the markreads builder: the separator is added
                                // only when the builder already holds an id.
                                readParamMap.get(chatMode.getUser()).secondBuilder.append(readParamMap.get(chatMode.getUser()).secondBuilder.length() > 0 ? "," + chatMode.getSid() : chatMode.getSid());
                            } else {
                                ReadParamInfo readParamInfo = new ReadParamInfo();
                                readParamInfo.secondBuilder.append(chatMode.getSid());
                                readParamMap.put(chatMode.getUser(), readParamInfo);
                            }
                        }
                    } else {
                        if (readParamMap.containsKey(chatMode.getUser())) {
                            readParamMap.get(chatMode.getUser()).firstBuilder.append(readParamMap.get(chatMode.getUser()).firstBuilder.length() > 0 ? "," + chatMode.getSid() : chatMode.getSid());
                        } else {
                            ReadParamInfo readParamInfo = new ReadParamInfo();
                            readParamInfo.firstBuilder.append(chatMode.getSid());
                            readParamMap.put(chatMode.getUser(), readParamInfo);
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(readParamMap)) {
                    Iterator<String> iterator = readParamMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String session = iterator.next();
                        ReadParamInfo readParamInfo = readParamMap.get(session);
                        StringBuilder firstParams = readParamInfo.firstBuilder;
                        StringBuilder secondParams = readParamInfo.secondBuilder;
                        // Sessions with neither list are skipped without a request.
                        if (TextUtils.isEmpty(firstParams) && TextUtils.isEmpty(secondParams)) {
                            continue;
                        }
                        RequestParams params = new RequestParams();
                        // Each parameter is added only when it has ids, so a session with only
                        // countdowns sends no markreads field.
                        if (!TextUtils.isEmpty(firstParams)) {
                            params.put("markreads", firstParams.toString());
                        }
                        if (!TextUtils.isEmpty(secondParams)) {
                            params.put("countdowns", secondParams.toString());
                        }
                        params.put("session", AuthHelper.getInstance().getUserUid() + "." + session);
                        String url = ApiUrlHelper.buildUrl("chat/read");
                        com.squareup.okhttp.Response response = null;
                        try {
                            response = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, params);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            String json = null;
                            try {
                                json = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(json)) {
                                JsonFactory f = new JsonFactory();
                                JsonParser jp = null;
                                try {
                                    jp = f.createJsonParser(json);
                                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                                        String name = jp.getCurrentName();
                                        if (name != null) {
                                            if ("meta".equals(name)) {
                                                jp.nextToken();
                                                Meta meta = Meta.parse(AppContext.getContext(), jp);
                                                if (meta != null && meta.getCode() == 1) {
                                                    // The cleared ids are both lists joined with a comma
                                                    // when both exist, otherwise whichever one is
                                                    // non-empty. For "101" and "102" this gives
                                                    // "101,102"; for only "102" it gives "102".
                                                    String sids = TextUtils.isEmpty(firstParams) ? (TextUtils.isEmpty(secondParams) ? "" : secondParams.toString()) : (firstParams.toString() + (TextUtils.isEmpty(secondParams) ? "" : "," + secondParams.toString()));
                                                    DatabaseManager.getInstance(AppContext.getContext()).clearChatsFlag4(sids);
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // The body is closed after handling, whether or not the meta code
                                // confirmed the report.
                                response.body().close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
    }

}
