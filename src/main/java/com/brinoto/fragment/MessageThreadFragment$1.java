package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.jiemopush.PushService;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Receiver owned by one thread screen. It handles new-message, load-more and connectivity
 * broadcasts, and ignores read receipts.
 */
class MessageThreadFragment$1 extends BroadcastReceiver {
    final MessageThreadFragment fragment;

    MessageThreadFragment$1(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // A message for another session only updates the unread badge. One for this session is
        // applied to the list. Empty session ids are ignored.
        if ("action_new_message".equals(action)) {
            String sessionId = extras.getString("msg_sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                int outsideCount = extras.getInt("msg_outsideCount", 0);
                int insideCount = extras.getInt("msg_insideCount", 0);
                boolean replace = extras.getBoolean("msg_replace", false);
                PrivateMsgInfo message = (PrivateMsgInfo) extras.getSerializable("msg_content");
                // Nothing happens while the fragment has no activity, since the badge refresh
                // needs it.
                if (fragment.getActivity() != null)
                    if (!StringUtils.equalsNullSafe(sessionId, fragment.sessionId)) {
                        // The message belongs to another conversation, so both counts go into the
                        // badge.
                        Variables.setChatUnreadCount(outsideCount + insideCount);
                        ActionBarService.from(fragment.getActivity()).refresh();
                    } else {
                        fragment.scheduleCardDismiss();
                        if (message != null) {
                            if (message.getType() < 15) {
                                fragment.scheduleCardDismiss();
                            }
                            // Type 14 removes a whisper message. While paused, the message is
                            // queued in pendingMessages, created on first use, instead of changing
                            // the list.
                            if (message.getType() == 14) {
                                if (fragment.resumed) {
                                    fragment.cleanWhisperMessageInAdapter(true, message, 0);
                                    fragment.deleteMessageLocal(message);
                                } else {
                                    if (fragment.pendingMessages == null)
                                        fragment.pendingMessages = new ArrayList<PrivateMsgInfo>();
                                    fragment.pendingMessages.add(message);
                                }
                            } else if (message.getType() != 13) {
                                // Each guide is flagged at most once per fragment, because its
                                // shown flag is set before the message is marked.
                                if (!fragment.whisperTextGuide && !fragment.dialogShown && (message.getType() == 5)) {
                                    fragment.dialogShown = true;
                                    message.setShowGuide(true);
                                } else if (!fragment.audioGuideShown && !fragment.keyboardShown && message.getType() == 8) {
                                    fragment.keyboardShown = true;
                                    message.setShowGuide(true);
                                } else if (message.getType() == 15) {
                                    // Returning here while paused also skips the badge update at
                                    // the end.
                                    if (!fragment.resumed) return;
                                    fragment.deleteMessage(message);
                                } else if (message.getType() == 16) {
                                    if (!fragment.resumed) return;
                                    fragment.cleanWhisperMessageInAdapter(Collections.singletonList(message.getOrderId()), false);
                                } else if (message.getType() == 17) {
                                    // Type 17 carries a new disappear time. -1 turns whisper mode
                                    // off and restores the normal hint.
                                    fragment.disappearSeconds = message.getDisappearTime();
                                    fragment.whisperMode = (fragment.disappearSeconds != -1);
                                    fragment.timeLimitLayout.setCurrentLimit(fragment.disappearSeconds);
                                    fragment.inputEditText.setHint(fragment.disappearSeconds != -1 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, fragment.disappearSeconds) : AppContext.getContext().getString(R.string.chat_input_hint));
                                    // The icon and counter show the value only while the
                                    // time-limit panel is closed.
                                    if (!fragment.timeLimitOpen) {
                                        fragment.timeLimitIcon.setImageResource(R.drawable.ic_chat_menu_disappear_pressed);
                                        fragment.limitCountView.setVisibility(View.VISIBLE);
                                        fragment.limitCountView.setText(String.valueOf(fragment.disappearSeconds));
                                    }

                                }
                                // A replace updates the matching item in place and returns, which
                                // skips refreshMessageState and the badge update.
                                if (replace) {
                                    // 首先检查adapter里面是否已经有相应消息，如果有，则直接替换内容
                                    for (int i = 0; i < fragment.getAdapter().getCount(); i++) {
                                        if (StringUtils.equalsNullSafe(fragment.getAdapter().getMessage(i).getId(), message.getId())) {
                                            fragment.getAdapter().getMessage(i).setiDid(false);
                                            fragment.getAdapter().getMessage(i).setFromHoldOn(message.getFromHoldOn());
                                            fragment.getAdapter().getMessage(i).setToHoldOn(message.getToHoldOn());
                                            fragment.getAdapter().getMessage(i).setPerformReplace(true);
                                            fragment.getAdapter().notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                    // adapter里面没有相应的itemview，则说明只是hold状态的变化，需要显示在itemview上
                                    if (message.getFromHoldOn() + message.getToHoldOn() > 0) {
                                        WhisperNotifyController.getInstance().pauseCountDownInfo(message.getOrderId());
                                        message.setPerformReplace(true);
                                        fragment.getAdapter().addMessage(message);
                                        fragment.getAdapter().notifyDataSetChanged();
                                        fragment.jumpToBottom();
                                    }
                                } else {
                                    // prepareSend runs before every append of a new incoming
                                    // message.
                                    fragment.prepareSend();
                                    fragment.getAdapter().addMessage(message);
                                    fragment.getAdapter().notifyDataSetChanged();
                                    fragment.jumpToBottom();
                                }
                                fragment.refreshMessageState();
                            }
                        }
                        // With this thread open, only the outside count is kept in the badge.
                        Variables.setChatUnreadCount(outsideCount);
                        ActionBarService.from(fragment.getActivity()).refresh();
                    }
            }
        } else if (!"action_message_been_read".equals(action)) {
            if ("action_upload_more".equals(action)) {
                // Reloads only when online. The loading flag is cleared before the reload starts.
                if (NetworkUtil.checkConnection()) {
                    fragment.setLoading(false);
                    fragment.loadMessages(true);
                    PushService.requestCheck(fragment.getActivity());
                }
            } else if ("network_connection_change".equals(action)) {
                // Redraws items so they reflect the new connection state.
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
