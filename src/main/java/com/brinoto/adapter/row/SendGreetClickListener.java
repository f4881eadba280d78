/*
 * Click listener that opens SendGreetFragment from the fragment's activity for the captured user's
 * id, passing the clicked view and the value 2; RecommendUserAlohaClickListener's non-requesting
 * branch makes the same call.
 */
package com.brinoto.adapter.row;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brinoto.fragment.SendGreetFragment;
import com.brinoto.model.RecommendUserInfo;

class SendGreetClickListener implements View.OnClickListener{
    private RecommendUserInfo user;
    private Fragment fragment;
    private TextView button;

    public SendGreetClickListener(RecommendUserInfo user, Fragment fragment, TextView button) {
        this.user = user;
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        SendGreetFragment.show(fragment.getActivity(), user.getUser().getId(), v, 2);
    }
}
