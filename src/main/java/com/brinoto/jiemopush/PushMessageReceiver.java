/*
 * Routes push events by action and by the bundle's push_type. Chat payloads are parsed twice, once
 * into PushChatMsgInfo and once as a tree to get the raw content object. They are then applied to
 * DatabaseManager according to the chat type and announced with local broadcasts. General pushes
 * go to PushService on the main thread, unread pushes trigger a count refresh, find-friend pushes
 * start the extra-info fetch, and unknown types or other actions are ignored.
 */
package com.brinoto.jiemopush;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppContext;
import com.brinoto.db.DatabaseManager;
import com.brinoto.jiemopush.mode.PushChatMsgInfo;
import com.brinoto.jiemopush.mode.PushCommand;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.PushInfo;
import com.brinoto.service.PushService;
import com.brinoto.service.StartupService;
import com.brinoto.utils.Log;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Hands what the push service delivers (action and bundle{push_payload, push_type, extra_bundle})
 * to the app: chat events into the chat store and the thread screen, unread and find-friend
 * changes to their refreshes, other pushes to the common push handling.
 */
public class PushMessageReceiver {
    private static final String TAG = PushMessageReceiver.class.getSimpleName();
    private static final String ACTION = "com.brinoto.jiemopush.PushMessageReceiver";

    public static void handlePushEvent(String action, Bundle bundle) {
        Log.info(TAG, "handlePushEvent action=" + action);
        if (ACTION.equals(action) && bundle != null) {
            String payload = bundle.getString("push_payload");
            // getInt gives 0 when push_type is absent; a type that matches no branch is dropped.
            int type = bundle.getInt("push_type");
            if (type == PushCommand.ChatMsg.getValue() || type == PushCommand.TransmitChat.getValue()) {
                handleChat(payload);
            } else if (type == PushCommand.Push.getValue()) {
                final PushService pushService = PushService.from(AppContext.getContext());
                // Parsing happens on the calling thread and only the handling is posted. A payload
                // that PushService cannot parse is dropped.
                final PushInfo info = pushService.parsePushInfo(payload);
                if (info != null) {
                    // handlePush builds a Handler, so it runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pushService.handlePush(info);
                        }
                    });
                }
            } else if (type == PushCommand.Unread.getValue()) {
                broadcast(new Intent("update_count"));
            } else if (type == PushCommand.FindFriend.getValue()) {
                StartupService.startFetchExtraInfo(AppContext.getContext());
            }
        } else if ((ACTION + ".networkJitter").equals(action)) {
            // Messages may have been missed: an open thread reloads them.
            broadcast(new Intent("action_upload_more"));
        }
    }

    static void handleChat(String payload) {
        PushChatMsgInfo chat;
        String content = null;
        try {
            // The streaming parse builds the message. The tree parse below keeps content only when
            // it is a JSON object, stored as its JSON text; a string or a missing content leaves
            // json null.
            chat = PushChatMsgInfo.fromJsonParser(new JsonFactory().createJsonParser(payload));
            JsonNode node = new ObjectMapper().readTree(payload).get("content");
            if (node != null && node.isObject()) {
                content = node.toString();
            }
        } catch (IOException e) {
            // Any parse failure drops the event without broadcasting update_count.
            e.printStackTrace();
            return;
        }
        // Payloads without a private message are dropped the same way.
        if (chat == null || chat.getPrivateMsgInfo() == null) {
            return;
        }
        PrivateMsgInfo msg = chat.getPrivateMsgInfo();
        msg.setJson(content);
        DatabaseManager db = DatabaseManager.getInstance(AppContext.getContext());
        // Every database call below gets the single order id of this message.
        List<Long> ids = Collections.singletonList(msg.getOrderId());
        switch (chat.getMsgType()) {
            case PushChatMsgInfo.CHAT_TYPE_MSG:
            case PushChatMsgInfo.CHAT_TYPE_MSG_INSERT:
                // Replace events overwrite the stored copy; all other events are saved as new.
                if (chat.isReplace()) {
                    db.upsertMessage(msg);
                } else {
                    // the open thread takes the message from the broadcast below; notifying its chat
                    // listener as well would add it twice (and run its requests off the main thread)
                    db.saveMessages(Collections.singletonList(msg), false, true);
                }
                // Sent for both save paths; receivers get the session id, both counts, the replace
                // flag and the message itself.
                Intent intent = new Intent("action_new_message");
                intent.putExtra("msg_sessionId", chat.getSessionId());
                intent.putExtra("msg_outsideCount", chat.getmOutsideCount());
                intent.putExtra("msg_insideCount", chat.getmInsideCount());
                intent.putExtra("msg_replace", chat.isReplace());
                intent.putExtra("msg_content", msg);
                broadcast(intent);
                break;
            case PushChatMsgInfo.CHAT_TYPE_MSG_READED:
            case PushChatMsgInfo.CHAT_TYPE_MSG_BEEN_READ:
                db.markChatsReadNotify(ids);
                broadcast(new Intent("action_message_been_read"));
                break;
            case PushChatMsgInfo.CHAT_TYPE_MSG_BEGIN_READ:
                // Notifies with the other party's id: the recipient for the user's own message,
                // the sender otherwise.
                db.notifyWhisperChats(msg.isMine() ? msg.getToUser().getId() : msg.getFromUser().getId(), ids);
                break;
            case PushChatMsgInfo.CHAT_TYPE_MSG_DELETE:
                db.deleteChats(ids, false);
                break;
            case PushChatMsgInfo.CHAT_TYPE_MSG_DELETE_POST:
                // Without a post there is no id to delete by.
                if (msg.getPost() != null) {
                    db.deleteChatsByPost(msg.getPost().getId());
                }
                break;
        }
        // Reached after every handled chat, including types no case matches, so counts refresh
        // each time.
        broadcast(new Intent("update_count"));
    }

    private static void broadcast(Intent intent) {
        // Local broadcasts stay inside this process.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }
}
