package com.brinoto.adapter.row;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.brinoto.R;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.service.AuthHelper;

/**
 * Positive-button handler of the greeting-text dialog.
 */
final class RecommendUserRowAdapter$5 implements DialogInterface.OnClickListener {
    final String userId;
    final Fragment fragment;

    RecommendUserRowAdapter$5(final String userId, final Fragment fragment) {
        this.userId = userId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.sendGreetText();
    }

    private void sendGreetText() {
        // The session key joins the current user's uid and the target user id.
        final String session = AuthHelper.getInstance().getUserUid() + "." + this.userId;
        SimpleRequest getTokenRequest = new RecommendUserRowAdapter$5$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new RecommendUserRowAdapter$5$1(this));
        // For uid 42 and userId "7" the session is "42.7". Both parameters must be set before
        // load().
        getTokenRequest.getParams().put("session", session);
        getTokenRequest.getParams().put("text", this.fragment.getString(R.string.default_greet_text));
        getTokenRequest.load();
    }
}
