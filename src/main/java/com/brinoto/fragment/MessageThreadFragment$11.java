package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.ResponseMessage;

/**
 * Applies a successful hold or unhold toggle to the current user's side: fromHoldOn for own
 * messages, toHoldOn for received ones.
 */
class MessageThreadFragment$11 extends AbstractApiCallbacks<Long> {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadFragment$11(MessageThreadFragment fragment, PrivateMsgInfo info) {
        super();
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected void onSuccess2(Long syncTime) {
        // A sync time of zero or less is not stored.
        if (syncTime > 0L)
            Preferences.get(AppContext.getContext()).setLatestSyncTime(syncTime);
        this.info.setiDid(true);
        if (this.info.isMine())
            if (this.info.getFromHoldOn() > 0L) {
                this.info.setFromHoldOn(0L);
                if ((this.info.getToHoldOn() == 0L) && (!this.info.isTobeRead()))
                    WhisperNotifyController.getInstance().addCountDownInfo(this.info.getOrderId(), fragment.sendToUserId, this.info.getDisappearTime(), this.info.getId());
            } else {
                this.info.setFromHoldOn(1L);
                if (this.info.getToHoldOn() == 0L)
                    WhisperNotifyController.getInstance().removeCountDownInfo(this.info.getOrderId());
            }
        else if (this.info.getToHoldOn() > 0L) {
            this.info.setToHoldOn(0L);
            if ((this.info.getFromHoldOn() == 0L) && (!this.info.isTobeRead()))
                WhisperNotifyController.getInstance().addCountDownInfo(this.info.getOrderId(), fragment.sendToUserId, this.info.getDisappearTime(), this.info.getId());
        } else {
            this.info.setToHoldOn(1L);
            if (this.info.getFromHoldOn() == 0L)
                WhisperNotifyController.getInstance().removeCountDownInfo(this.info.getOrderId());
        }
        // The item is redrawn as replaced before removeMessage runs.
        this.info.setPerformReplace(true);
        fragment.getAdapter().notifyDataSetChanged();
        fragment.removeMessage(this.info);
    }

    @Override
    protected void onResponse(ApiResponse<Long> response) {
        ResponseMessage.showError(AppContext.getContext(), response);
    }
}
