package com.brinoto.fragment;

import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Applies a new disappear time once the server accepts it, and appends any message the server
 * returns.
 */
class MessageThreadFragment$16 extends AbstractApiCallbacks<PrivateMsgInfo> {
    final MessageThreadFragment fragment;
    final int time;

    MessageThreadFragment$16(MessageThreadFragment fragment, int time) {
        super();
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    protected void onSuccess2(PrivateMsgInfo info) {
        // disappearSeconds must be set before whisperMode is derived from it.
        fragment.disappearSeconds = this.time;
        fragment.setWhisperListenMode(this.time);
        fragment.whisperMode = (fragment.disappearSeconds != -1);
        fragment.timeLimitLayout.setCurrentLimit(this.time);
        // Zero and -1 both hide the counter and use the plain icon. Only -1 turns whisper mode
        // off.
        if (this.time == 0) {
            fragment.limitCountView.setVisibility(View.GONE);
            fragment.inputEditText.setHint(AppContext.getContext().getString(R.string.whisper_chat_input_hint, 9));
            fragment.timeLimitIcon.setImageResource(R.drawable.ic_chat_menu_disappear);
        } else {
            fragment.timeLimitLayout.setCurrentLimit(this.time);
            fragment.inputEditText.setHint(this.time > 0 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, this.time) : AppContext.getContext().getString(R.string.chat_input_hint));
            fragment.timeLimitIcon.setImageResource(this.time == -1 ? R.drawable.ic_chat_menu_disappear : R.drawable.ic_chat_menu_disappear_pressed);
            if (this.time != -1) {
                fragment.limitCountView.setVisibility(View.VISIBLE);
                fragment.limitCountView.setText(String.valueOf(this.time));
            } else {
                fragment.limitCountView.setVisibility(View.GONE);
            }
        }
        // The last hint set wins: positive times get the whisper hint with their seconds, for
        // example 29 shows 29, while 0 and -1 get the normal hint.
        fragment.inputEditText.setHint(this.time > 0 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, this.time) : AppContext.getContext().getString(R.string.chat_input_hint));
        // A null info changes only the settings and the list is left alone.
        if (info != null) {
            fragment.prepareSend();
            fragment.getAdapter().addMessage(info);
            fragment.getAdapter().notifyDataSetChanged();
            fragment.scrollToBottom();
        }
        new MessageThreadFragment$16$2(this, fragment.getActivity(), fragment.getLoaderManager(), new MessageThreadFragment$16$1(this), info).restart();
        // Only these preset times are logged. Any other value logs nothing.
        if (this.time == 3)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_3s");
        else if (this.time == -1)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_forever");
        else if (this.time == 9)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_9s");
        else if (this.time == 29)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_29s");
        else if (this.time == 59) {
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_59s");
        }
    }

    @Override
    protected void onResponse(ApiResponse<PrivateMsgInfo> response) {
        // 40047 offers the delete dialog. 40038 and 40026 show a toast from SystemMessageHelper.
        // 40039 shows the unsupported dialog and 40051 the exit dialog. Any other code gets the
        // generic error.
        if (response.getMetaCode() == ApiResponseCode.ERROR_40047)
            fragment.showDeleteChatDialog();
        else if ((response.getMetaCode() != 40038) && (response.getMetaCode() != ApiResponseCode.ERROR_40026))
            if (response.getMetaCode() == 40039)
            {
                fragment.showWhisperUnsupportedDialog();
            }
            else {
                if (response.getMetaCode() == ApiResponseCode.HISTORY_CLEARED) {
                    fragment.showClearHistoryDialog();
                } else if (response.getMetaCode() == 40051) {
                    fragment.showExitDialog();
                } else {
                    ResponseMessage.showError(AppContext.getContext(), response);
                }
            }
        else Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(response.getMetaCode()));
    }
}
