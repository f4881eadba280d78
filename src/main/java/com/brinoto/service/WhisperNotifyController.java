/*
 * Times disappearing whisper messages per order id and reports expired ones to the server. Start
 * times live in the timestamps map and are also persisted in Preferences under a per-order key,
 * while countDownInfos holds the data needed to report each message. A Handler tick every 500 ms
 * notifies the listener and moves entries whose seconds have elapsed into a report. Reports are
 * grouped by each info's text and sent on the thread pool, and the local database then either
 * deletes the chats or marks them held on. The session must be set before timestamps are kept in
 * memory or restored.
 */
package com.brinoto.service;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.WhisperCountDownInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ThreadPoolUtil;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WhisperNotifyController {
    private static final String TAG = WhisperNotifyController.class.getSimpleName();

    private static final Long DEFAULT_DISAPPEAR_DELAY = 9000L;

    private static WhisperNotifyController sInstance;

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static WhisperNotifyController getInstance() {
        if(sInstance == null) {
            sInstance = new WhisperNotifyController();
        }
        return sInstance;
    }

    private final Preferences preferences;
    /**
     * Maps order id to start time in ms. A start of 0 is treated as already expired (see
     * resetTiming), and a non-empty map keeps the tick running.
     */
    private ConcurrentHashMap<Long, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Maps order id to report data; an entry is reported only when a timestamp for the same id
     * also exists.
     */
    private ConcurrentHashMap<Long, WhisperCountDownInfo> countDownInfos = new ConcurrentHashMap<>();
    private WhisperNotifyListener listener;
    private String session;

    /**
     * Built without a looper, so it uses the looper of the thread that constructs the controller.
     * What code 1 is the only handled message, and each one re-arms the next tick through
     * scheduleTick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onTick();
                    scheduleTick();
                    break;
            }
        }

    };

    private WhisperNotifyController() {
        preferences = Preferences.get(AppContext.getContext());
    }


    /**
     * Notifies the new listener at once so it can show the current state, then starts ticking if
     * any timestamp is held.
     */
    public void setWhisperNotifyListener(WhisperNotifyListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onChanged();
        }

        scheduleTick();
    }

    final void onTick() {
        if (listener != null) {
            listener.onChanged();
        }

        removeExpired();
    }

    private void removeExpired() {
        if (CollectionUtils.isEmpty(countDownInfos)) {
            return;
        }
        Long now = System.currentTimeMillis();
        List<WhisperCountDownInfo> dispatchList = new ArrayList<WhisperCountDownInfo>();
        for (Map.Entry<Long, WhisperCountDownInfo> entry : countDownInfos
                .entrySet()) {
            Long time = timestamps.get(entry.getKey());
            if (time != null) {
                // An entry expires once elapsed ms strictly exceed seconds*1000: with seconds 10
                // and a start of 1000, now 11000 keeps it and 11001 expires it.
                if ((now - time) > (entry.getValue().seconds * 1000)) {
                    dispatchList.add(entry.getValue());
                    // Removing during iteration is allowed on a ConcurrentHashMap. The timestamp
                    // stays, so ticks continue until removeCountDown drops it.
                    countDownInfos.remove(entry.getKey());
                }
            }
        }
        if (!CollectionUtils.isEmpty(dispatchList)) {
            dispatchDisappear(dispatchList);
        }

    }

    public void startCountDown(String session, PrivateMsgInfo privateMsgInfo) {
        // Does nothing if the order already has a timestamp or the session is empty. Report data
        // is added only when both hold-on values are 0, but the timestamp is saved either way, and
        // it reaches memory only if this.session, not the argument, is set.
        if (!timestamps.containsKey(privateMsgInfo.getOrderId()) && !TextUtils.isEmpty(session)) {
            if (privateMsgInfo.getFromHoldOn() == 0L && privateMsgInfo.getToHoldOn() == 0L) {
                WhisperCountDownInfo countDownInfo = new WhisperCountDownInfo(session, privateMsgInfo.getDisappearTime(),
                        privateMsgInfo.getId(), privateMsgInfo.getOrderId());
                countDownInfos.put(privateMsgInfo.getOrderId(), countDownInfo);
            }
            saveTimestamp(privateMsgInfo.getOrderId(),
                    System.currentTimeMillis());
        }
    }

    /**
     * Records now as the start only for orders not yet timed, so repeated calls keep the first
     * start.
     */
    public void startTiming(long orderId) {
        if (!timestamps.containsKey(orderId)) {
            saveTimestamp(orderId, System.currentTimeMillis());
        }
    }

    /**
     * Stores 0 as the start, so when report data is present the next tick sees elapsed time above
     * any duration and reports the message.
     */
    public void resetTiming(long orderId) {
        if (!timestamps.containsKey(orderId)) {
            saveTimestamp(orderId, 0L);
        }
    }

    /**
     * Drops the timestamp, the report data and the persisted key, and stops ticks once no
     * timestamps remain. Returns the removed start time, or null if there was none.
     */
    public Long removeCountDown(long orderId) {
        final Long prevTimestamp = timestamps.remove(orderId);
        countDownInfos.remove(orderId);
        preferences.clearKey(buildPrefKey(orderId));
        if (timestamps.size() < 1) {
            this.handler.removeMessages(1);
        }
        return prevTimestamp;
    }


    private void saveTimestamp(Long orderId, long time) {
        // The value is persisted even without a session, so restoreCountDown can pick it up later,
        // once a session is set.
        preferences.setLong(buildPrefKey(orderId), time);
        if (!TextUtils.isEmpty(this.session)) {
            timestamps.put(orderId, time);
            scheduleTick();
        }

    }

    /**
     * Keeps at most one tick pending. hasMessages prevents a second 500 ms message when several
     * callers schedule, and an empty map cancels the pending one.
     */
    final void scheduleTick() {
        if (timestamps.size() < 1) {
            this.handler.removeMessages(1);
        } else if (!this.handler.hasMessages(1)) {
            this.handler.sendEmptyMessageDelayed(1, 500L);
        }

    }

    /**
     * Returns ms elapsed since the start minus 500; for example, a start of 10000 and now 13000
     * give 2500. Returns null when the order is not timed.
     */
    public Long getRemainingTime(long key) {
        Long time = timestamps.get(key);
        if (time == null) {
            return null;
        }
        return System.currentTimeMillis() - time - 500L;
    }

    public void removeCountDownInfo(long key) {
        if (!CollectionUtils.isEmpty(countDownInfos)) {
            countDownInfos.remove(key);
        }
    }

    /**
     * Keeps the first report data for an order; later calls with the same id are ignored.
     */
    public void addCountDownInfo(long orderId, String text, int seconds, String label) {
        if (countDownInfos != null && !countDownInfos.containsKey(orderId)) {
            countDownInfos.put(orderId, new WhisperCountDownInfo(text, seconds, label, orderId));
        }
    }

    /**
     * Reloads a persisted start time for an order that is missing from memory. A result of -1
     * marks a missing key, and then nothing is restored. Without a session it only logs.
     */
    public void restoreCountDown(long orderId, int seconds, String from, String lable) {
        if (TextUtils.isEmpty(this.session)) {
            Log.error(TAG, "checkLastSaveCountdown:mSession==null!!!!!  return ");
            return;
        }
        if (!timestamps.containsKey(orderId)) {
            final String key = buildPrefKey(orderId);
            long timTemp = preferences.getLong(key, -1L);
            if (timTemp != -1L) {
                timestamps.put(orderId, timTemp);
                countDownInfos.put(orderId, new WhisperCountDownInfo(from, seconds, lable, orderId));
                scheduleTick();
            }
        }
    }

    public interface WhisperNotifyListener {
        public void onChanged();
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Builds the key shared by saveTimestamp, restoreCountDown and removeCountDown; for example,
     * order 42 gives whisper_42.
     */
    private String buildPrefKey(Long orderId) {
        return "whisper_" + orderId;
    }

    private void dispatchDisappear(List<WhisperCountDownInfo> disappearChatIds) {
        // Groups expired infos by their text, which is then passed on as the session, so each
        // session gets one request on the thread pool instead of one per message.
        ArrayMap<String, List<WhisperCountDownInfo>> mapInfos = new ArrayMap<>();

        for (WhisperCountDownInfo chatId : disappearChatIds) {
            if (!mapInfos.containsKey(chatId.text)) {
                List<WhisperCountDownInfo> list = new ArrayList<>();
                list.add(chatId);
                mapInfos.put(chatId.text, list);
            } else {
                if (!CollectionUtils.isEmpty(mapInfos.get(chatId.text))) {
                    mapInfos.get(chatId.text).add(chatId);
                }
            }
        }
        if (!CollectionUtils.isEmpty(mapInfos)) {
            for (final Map.Entry<String, List<WhisperCountDownInfo>> entry : mapInfos.entrySet()) {
                final String groupSession = entry.getKey();
                final List<WhisperCountDownInfo> groupInfos = entry.getValue();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        reportDisappear(groupSession, groupInfos);
                    }
                });
            }
        }
    }

    private void reportDisappear(String session, List<WhisperCountDownInfo> countDownInfos) {
        if (TextUtils.isEmpty(session) || CollectionUtils.isEmpty(countDownInfos)) {
            return;
        }
        // Runs off the handler thread. Labels are joined with commas and deadlines are collected
        // in the same order, with null infos skipped.
        StringBuilder labels = new StringBuilder();
        ArrayList<Long> deadlines = new ArrayList<>();
        for (WhisperCountDownInfo info : countDownInfos) {
            if (info != null) {
                if (labels.length() > 0) {
                    labels.append(",");
                }
                labels.append(info.label);
                deadlines.add(info.deadline);
            }

        }
        if (TextUtils.isEmpty(labels) || CollectionUtils.isEmpty(deadlines)){
            return;
        }
        // When offline, the chats are marked held on and the session list is refreshed first, but
        // the request is still attempted. A failed post leaves response null and repeats the
        // marking below.
        if (!NetworkUtil.checkConnection()) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOn(deadlines);
            SessionListController.getInstance().refreshChatMsg(session);
        }
        Response response = null;
        RequestParams params = new RequestParams();
        // The server session is the user uid and the chat session joined by a dot.
        params.put("session", AuthHelper.getInstance().getUserUid() + "." + session);
        params.put("chatMsgs", labels.toString());
        String reportUrl = ApiUrlHelper.buildUrlWithScheme("chat/whisper/disappear", false);
        try {
            response = ApiOKHttpClient.fromContext(AppContext.getContext()).post(reportUrl, params);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            String jsonString = null;

            try {
                jsonString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOn(deadlines);
                SessionListController.getInstance().refreshChatMsg(session);
            }
            if (!TextUtils.isEmpty(jsonString)) {
                JsonFactory jsonFactory = new JsonFactory();
                try {
                    // Streams tokens of the top-level object until END_OBJECT. Only the meta field
                    // is read; any other field's value, including nested objects, is skipped.
                    JsonParser jp = jsonFactory.createJsonParser(jsonString);
                    JsonToken token;
                    while ((token = jp.nextToken()) != JsonToken.END_OBJECT && token != null) {
                        String fieldName = jp.getCurrentName();
                        if (fieldName != null) {
                            if ("meta".equals(fieldName)) {
                                jp.nextToken();
                                Meta meta = Meta.parse(AppContext.getContext(), jp);
                                // Code 1 deletes the chats locally. Any other code, or a null
                                // meta, marks them held on and refreshes the session list instead.
                                if (meta != null && meta.getCode() == 1) {
                                    /**
                                     * chang status
                                     */
                                    DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForUser(session,deadlines, true);
                                } else {
                                    DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOn(deadlines);
                                    SessionListController.getInstance().refreshChatMsg(session);

                                }
                                // Skips the generic field handling below once meta has been
                                // handled.
                                continue;
                            }
                            if (token == JsonToken.FIELD_NAME) {
                                jp.nextToken();
                                jp.skipChildren();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOn(deadlines);
                    SessionListController.getInstance().refreshChatMsg(session);
                }

            }
        } else {
            // With no response at all, the chats are marked held on, the same as after a read or
            // parse failure.
            DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOn(deadlines);
            SessionListController.getInstance().refreshChatMsg(session);
        }
    }
}
