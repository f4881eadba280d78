/*
 * Ties a feedback submission to the feedback screen: the send button is disabled while the request
 * runs and re-enabled when it ends. onResponse shows the feedback-failure toast, and a success
 * shows the success toast and steps back out of the screen.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.Toaster;

class FeedBackCallbacks extends AbstractApiCallbacks<Meta> {
    final FeedBackFragment fragment;

    FeedBackCallbacks(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        this.fragment.sendButton.setEnabled(false);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        this.fragment.sendButton.setEnabled(true);
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        Toaster.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.feedback_back_fail_toast));
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        // Posted through the fragment's handler, so the toast and onBackPressed run on that
        // handler's thread after this callback returns.
        this.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                Toaster.show(FeedBackCallbacks.this.fragment.getActivity(), FeedBackCallbacks.this.fragment.getResources().getString(R.string.feedback_back_success_toast));
                FeedBackCallbacks.this.fragment.getActivity().onBackPressed();
            }
        });
    }
}
