/*
 * Keeps an in-memory queue of outgoing private messages and releases at most one at a time to
 * SendMessageService through getTask, which bumps a shared in-flight counter. onSendSuccess and
 * onSendFailed lower that counter and post the result to ResultHandler, which calls the registered
 * callback on its looper thread. Each then calls startSendService so the queue keeps draining.
 * Failed messages are kept in preferences as JSON under per-id keys, with an underscore-joined id
 * list, so loadFailMsgs can restore them later.
 */
package com.brinoto.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SendMessageController {
    /**
     * Counts messages handed out by getTask but not yet reported back; getTask and
     * startSendService only proceed while it is zero.
     */
    private final static AtomicInteger sendingCount = new AtomicInteger(0);

    /**
     * Built once at class initialization from the uid available then, so all later reads and
     * writes use that same prefix.
     */
    private static final String localFailKey = "key_local_fail_msg" + AuthHelper.getInstance().getUserUid();

    private List<PrivateMsgInfo> pendingMsgs = new ArrayList<PrivateMsgInfo>();

    private static SendMessageController instance;

    private Handler handler = null;

    /**
     * Only restores when no ids are held in memory. For example, a stored list "a_b_" splits into
     * ["a","b"], because String.split drops trailing empty strings. An id whose JSON is missing or
     * unreadable stays in pendingIds but adds no message.
     */
    public void loadFailMsgs() {
        // 失败的消息id获取
        if (CollectionUtils.isEmpty(pendingIds)) {
            String failMsgsString = Preferences.get(AppContext.getContext()).getString(localFailKey, "");
            if (!TextUtils.isEmpty(failMsgsString)) {
                String[] failMsgIds = failMsgsString.split("_");
                if (!ArrayUtils.isEmpty(failMsgIds) && pendingIds != null) {
                    for (String failId : failMsgIds) {
                        pendingIds.add(failId);
                    }
                }
            }
            // 通过id加载消息
            if (!CollectionUtils.isEmpty(pendingIds)) {
                CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
                for (String failId : pendingIds) {
                    String failIds = Preferences.get(AppContext.getContext()).getString(localFailKey + failId, "");
                    PrivateMsgInfo savedMsg = null;
                    if (!TextUtils.isEmpty(failIds)) {
                        try {
                            savedMsg = mapper.readValue(failIds, PrivateMsgInfo.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (savedMsg != null) {
                        pendingMsgs.add(savedMsg);
                    }
                }
            }
        }
    }

    /**
     * Lazy and unsynchronized, so the first caller's thread supplies the looper that ResultHandler
     * uses.
     */
    public static SendMessageController getInstance() {
        if (instance == null) {
            instance = new SendMessageController();
        }
        return instance;
    }

    // 用于重发
    public void resend(PrivateMsgInfo msgInfo) {
        pendingMsgs.remove(msgInfo);
        removeFailMsg(msgInfo.getId());
        msgInfo.setId(UUID.randomUUID().toString());
        pendingMsgs.add(msgInfo);
        startSendService();
    }

    public void startSendService() {
        // Starts the service only when nothing is in flight and something is queued, which keeps
        // sends one at a time.
        if (sendingCount.get() < 1 && pendingMsgs.size() > 0) {
            SendMessageService.start();
        }
    }

    /**
     * Returns the first queued message whose status is Sending, counting it as in flight. Returns
     * null if a send is already out or none match.
     */
    public PrivateMsgInfo getTask() {
        if (sendingCount.get() < 1 && pendingMsgs.size() > 0) {
            for (int i = 0; i < pendingMsgs.size(); i++) {
                PrivateMsgInfo pendingMsg = pendingMsgs.get(i);
                if (pendingMsg.getSendMessageStatus() == SendMessageStatus.Sending) {
                    sendingCount.getAndIncrement();
                    return pendingMsg;
                }
            }
        }
        return null;
    }

    private SendMessageController() {
        // Looper.myLooper() ties callback delivery to the thread that creates the singleton.
        handler = new ResultHandler(this, Looper.myLooper());
    }

    /**
     * Builds a new list, so callers can change it without touching the queue. Type 14 messages are
     * left out.
     */
    public List<PrivateMsgInfo> getMsgsBySession(String session) {
        List<PrivateMsgInfo> sessionMsgs = new ArrayList<PrivateMsgInfo>();
        for (PrivateMsgInfo msgInfo : pendingMsgs) {
            if (StringUtils.equalsNullSafe((CharSequence) session, (CharSequence) msgInfo.getSession())) {
                if (msgInfo.getType() != 14) {
                    sessionMsgs.add(msgInfo);
                }
            }
        }
        return sessionMsgs;
    }

    public void onSendSuccess(PrivateMsgInfo pendingMsg, PrivateMsgInfo privateMsg) {
        sendingCount.getAndDecrement();
        // Clamps the count at zero if a result arrives without a matching getTask call.
        if(sendingCount.get()<0){
        	sendingCount.set(0);
        }
        // On success the queued copy is dropped. On failure it stays queued.
        pendingMsgs.remove(pendingMsg);
        Message m = Message.obtain();
        m.what = 1;
        Bundle bundle = new Bundle();
        // These keys must match the ones ResultHandler reads back.
        bundle.putSerializable("KEY_PENDINGMSG", pendingMsg);
        bundle.putSerializable("KEY_PRIVATE_MSG", privateMsg);
        m.setData(bundle);
        handler.sendMessage(m);
        // Clears the stored failure under the id of the message passed as privateMsg.
        removeFailMsg(privateMsg.getId());
        startSendService();
    }

    public void onSendFailed(PrivateMsgInfo privateMsg) {
        sendingCount.getAndDecrement();
        if(sendingCount.get()<0){
        	sendingCount.set(0);
        }
        Message m = Message.obtain();
        m.what = 2;
        // The failed message goes as msg.obj, not in a bundle, and ResultHandler case 2 reads it
        // from there.
        m.obj = privateMsg;
        handler.sendMessage(m);
        // 失败消息存在本地
        saveFailMsg(privateMsg);
        startSendService();
    }

    /**
     * Ids of failed messages held in memory. It mirrors the underscore-joined list kept under
     * localFailKey.
     */
    private List<String> pendingIds = new ArrayList<String>();

    private void saveFailMsg(PrivateMsgInfo privateMsg) {
        // 存储本地
        if (privateMsg.getType() != 14) {
            // The id is added to memory before serializing, so it is kept even if serialization
            // fails and nothing is written.
            pendingIds.add(privateMsg.getId());
            CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
            String json = null;
            try {
                json = mapper.writeValueAsString(privateMsg);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(json)) {
                String failIds = Preferences.get(AppContext.getContext()).getString(localFailKey, "");
                // Each id is followed by "_", so saving "a" then "b" gives "a_b_".
                failIds = failIds + privateMsg.getId() + "_";

                SharedPreferences.Editor editor = Preferences.get(AppContext.getContext()).getPrefs().edit();
                editor.putString(localFailKey, failIds);
                editor.putString(localFailKey + privateMsg.getId(), json);
                editor.apply();
            }
        }
    }

    /**
     * Returns early unless the id is known in memory, so stored entries for ids not in pendingIds
     * are left alone.
     */
    private void removeFailMsg(String msgId) {
        // 从本地删除
        if (CollectionUtils.isEmpty(pendingIds)) {
            return;
        }
        if (!pendingIds.contains(msgId)) {
            return;
        }
        pendingIds.remove(msgId);
        String failIds = Preferences.get(AppContext.getContext()).getString(localFailKey, "");
        if (!TextUtils.isEmpty(failIds)) {
            // Removing "a" from "a_b_" leaves "b_".
            failIds = failIds.replace(msgId + "_", "");
            Preferences.get(AppContext.getContext()).getPrefs().edit().putString(localFailKey, failIds).apply();
        }
        Preferences.get(AppContext.getContext()).clearKey(localFailKey + msgId);
    }

    SendMessageCallBack callBack;

    public void setSendMessagCallBack(SendMessageCallBack callback) {
        callBack = callback;
    }

    public void removeMsg(PrivateMsgInfo msgInfo) {
        pendingMsgs.remove(msgInfo);
        removeFailMsg(msgInfo.getId());
    }

    public void notifyAllSent() {
        // Code 3 makes ResultHandler call onAllSent.
        handler.sendEmptyMessage(3);
    }

/**
 * Turns what codes 1, 2 and 3 into callback calls on the looper passed in. Any other code is
 * ignored, and nothing is called while no callback is set.
 */
private static final class ResultHandler extends Handler {
    final SendMessageController controller;

    ResultHandler(SendMessageController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.what;
        switch (type) {
            case 1:
                Bundle data = msg.getData();
                if (this.controller.callBack != null) {
                    this.controller.callBack.onMessageSent((PrivateMsgInfo) data.getSerializable("KEY_PENDINGMSG"),
                            (PrivateMsgInfo) data.getSerializable("KEY_PRIVATE_MSG"));
                }
                break;
            case 2:
                if (this.controller.callBack != null) {
                    this.controller.callBack.onMessageFailed((PrivateMsgInfo) msg.obj);
                }
                break;
            case 3:
                if (this.controller.callBack != null) {
                    this.controller.callBack.onAllSent();
                }
                break;
            default:
                return;
        }
    }
}

/**
 * Receives send results on the controller's handler thread.
 */
public interface SendMessageCallBack {
    void onAllSent();

    void onMessageFailed(PrivateMsgInfo privateMsgInfo);

    void onMessageSent(PrivateMsgInfo pendingMsg, PrivateMsgInfo privateMsg);
}
}
