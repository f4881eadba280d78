package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.task.LogoutTask;
import com.brinoto.utils.Toaster;

import java.util.Collections;

/**
 * Send callbacks for this thread: failures are sorted by the server meta code, successes swap the
 * queued message for the sent one.
 */
class MessageThreadFragment$3
implements SendMessageController.SendMessageCallBack {
    final MessageThreadFragment fragment;

    MessageThreadFragment$3(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    public void onAllSent() {
    }

    @Override
    public void onSendFailed(PrivateMsgInfo privateMsgInfo) {
        // A negative meta code skips all per-code handling; only the list refresh at the end runs.
        if (privateMsgInfo.getMetaCode() >= 0) {
            // 40038 and ERROR_40026 fall to the else branch: the message leaves the list and the
            // queue, and an error toast shows.
            if (privateMsgInfo.getMetaCode() != 40038 && privateMsgInfo.getMetaCode() != ApiResponseCode.ERROR_40026) {
                if (privateMsgInfo.getMetaCode() == 40039) {
                    ((MessageThreadFragment)this.fragment).onSendForbidden();
                } else if (privateMsgInfo.getMetaCode() == ApiResponseCode.MESSAGE_REJECTED) {
                    ((MessageThreadFragment)this.fragment).getAdapter().removeMessage(privateMsgInfo);
                    SendMessageController.getInstance().removeMsg(privateMsgInfo);
                    ((MessageThreadFragment)this.fragment).onMessageRejected();
                } else {
                    // Unauthorized logs the user out and returns before the list refresh below.
                    if (privateMsgInfo.getMetaCode() == ApiResponseCode.CODE_UNAUTHORIZED) {
                        Toaster.show(AppContext.getContext(), 2131165589);
                        new LogoutTask().execute(new Boolean[]{true});
                        return;
                    }
                    if (privateMsgInfo.getMetaCode() == 40051) {
                        ((MessageThreadFragment)this.fragment).onSendLimitReached();
                    } else if (privateMsgInfo.getType() != 14) {
                        Toaster.show(AppContext.getContext(), SystemMessageHelper.getErrorMessage(privateMsgInfo.getMetaCode()));
                    }
                }
            } else {
                // Drop the failed message from the list and the send queue
                ((MessageThreadFragment)this.fragment).getAdapter().removeMessage(privateMsgInfo);
                SendMessageController.getInstance().removeMsg(privateMsgInfo);
                Toaster.show(AppContext.getContext(), SystemMessageHelper.getErrorMessage(privateMsgInfo.getMetaCode()));
            }
        }
        ((MessageThreadFragment)this.fragment).getAdapter().notifyDataSetChanged();
        ((MessageThreadFragment)this.fragment).updateEmptyView();
    }

    /**
     * The first message is the one held in the adapter; the second carries the server id and the
     * disappear time.
     */
    @Override
    public void onSendSuccess(PrivateMsgInfo privateMsgInfo, PrivateMsgInfo privateMsgInfo2) {
        // Timed message types: restart the countdown under the id assigned by the server
        if (privateMsgInfo2.getType() > 4 && privateMsgInfo2.getType() <= 8 && WhisperNotifyController.getInstance().getRemainingTime(privateMsgInfo2.getOrderId()) != null) {
            // The countdown is only re-added when one already exists for this order id.
            WhisperNotifyController.getInstance().addCountDownInfo(privateMsgInfo2.getOrderId(), ((MessageThreadFragment)this.fragment).sendToUserId, privateMsgInfo2.getDisappearTime(), privateMsgInfo2.getId());
        }
        // Only types up to 8 and type 17 are marked read; the order id leaves unreadOrderIds, so
        // this runs once per message.
        if (((MessageThreadFragment)this.fragment).unreadOrderIds.contains(privateMsgInfo.getOrderId()) && (privateMsgInfo.getType() <= 8 || privateMsgInfo.getType() == 17)) {
            privateMsgInfo.setUnread(false);
            MessageThreadFragment.access$15600((MessageThreadFragment)this.fragment, Collections.singletonList(privateMsgInfo.getOrderId()));
            ((MessageThreadFragment)this.fragment).unreadOrderIds.remove(Long.valueOf(privateMsgInfo.getOrderId()));
        }
        // Marks the chat list for a refresh.
        ChatFragment.setIsNeedRefresh(true);
        if (privateMsgInfo.isForward()) {
            Toaster.show(AppContext.getContext(), 2131165906);
        }
        ((MessageThreadFragment)this.fragment).handleSentMessage(privateMsgInfo2);
        // If the server id is already in sentMsgIds, only the local copy is removed, so the
        // message is not listed twice; otherwise the sent copy is added.
        if (((MessageThreadFragment)this.fragment).sentMsgIds.contains(privateMsgInfo2.getId())) {
            ((MessageThreadFragment)this.fragment).getAdapter().removeMessage(privateMsgInfo);
        } else {
            ((MessageThreadFragment)this.fragment).addMessage(privateMsgInfo2);
        }
        if (privateMsgInfo2.getType() == 14) {
        }
        ((MessageThreadFragment)this.fragment).getAdapter().notifyDataSetChanged();
    }
}
