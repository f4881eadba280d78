package com.brinoto.login.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for requesting a code. The loading dialog uses the same tag the other verify callbacks
 * dismiss.
 */
class VerifyMobileCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterVerifyFragment fragment;

    VerifyMobileCallbacks(RegisterVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        fragment.handler.post(new VerifyMobileCallbacks$1(this));
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(fragment.getFragmentManager(), "RegisterVerifyFragment");
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
        // Every response stops the countdown and enables the button with the to_next label.
        // onSuccess2 posts the new countdown.
        fragment.countDownTimer.cancel();
        fragment.sendButton.setEnabled(true);
        fragment.sendButton.setText(AppContext.getContext().getResources().getString(R.string.to_next));
    }

    @Override
    protected void onSuccess2(Meta meta) {
        // The countdown restart is posted to the fragment's handler.
        fragment.handler.post(new VerifyMobileCallbacks$2(this));
    }
}
