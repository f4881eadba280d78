package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.model.PrivateMessageResponse;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for the session config request, applying the disappear time and session flags to the
 * fragment.
 */
class MessageThreadFragment$39
extends AbstractApiCallbacks<PrivateMessageResponse> {
    final MessageThreadFragment fragment;

    MessageThreadFragment$39(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    protected void onResponse(ApiResponse<PrivateMessageResponse> apiResponse) {
        super.onResponse(apiResponse);
        // ERROR_40050 shows the server message and finishes the activity.
        if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_40050) {
            ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
            this.fragment.getActivity().finish();
            this.fragment.loadAvatarInfo();
        }
        // Fall back to the locally stored disappear time
        this.fragment.disappearSeconds = Preferences.get(AppContext.getContext()).getDisappearTime(this.fragment.sessionId);
        // -1 means no time limit; any other value turns whisper mode on, e.g. 30 gives whisperMode
        // true.
        this.fragment.whisperMode = this.fragment.disappearSeconds != -1;
        this.fragment.timeLimitLayout.setCurrentLimit(this.fragment.disappearSeconds);
        MessageThreadFragment.access$23400((MessageThreadFragment)this.fragment, this.fragment.disappearSeconds);
    }

    @Override
    protected void onSuccess2(PrivateMessageResponse privateMessageResponse) {
        // hasLoaded takes the ignored flag, and visibleMode takes the never-sent flag.
        this.fragment.hasLoaded = privateMessageResponse.isIgnored();
        this.fragment.visibleMode = privateMessageResponse.isNeverSendMsg();
        this.fragment.disappearSeconds = privateMessageResponse.getDisappearTime();
        this.fragment.devilSessionKey = privateMessageResponse.getFriendVersion();
        this.fragment.whisperMode = this.fragment.disappearSeconds != -1;
        this.fragment.timeLimitLayout.setCurrentLimit(this.fragment.disappearSeconds);
        MessageThreadFragment.access$23400((MessageThreadFragment)this.fragment, this.fragment.disappearSeconds);
        // The recipient id is passed on when no message was ever sent or the session's
        // "message_not_dismiss" flag is still set.
        if (this.fragment.visibleMode || Preferences.get(this.fragment.getActivity()).getBoolean("message_not_dismiss" + this.fragment.sessionId, false)) {
            MessageThreadFragment.access$22600(this.fragment, ((MessageThreadFragment)this.fragment).sendToUserId);
        }
    }
}
