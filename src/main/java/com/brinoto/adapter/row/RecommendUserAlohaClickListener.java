/*
 * Click handler for the add button on a recommended user row. It first logs an analytics event
 * chosen by the source code. It then either greets directly through
 * RecommendUserRowAdapter.sendGreet or opens SendGreetFragment, depending on whether the user is
 * in requesting state.
 */
package com.brinoto.adapter.row;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.SendGreetFragment;
import com.brinoto.model.RecommendUserInfo;

class RecommendUserAlohaClickListener implements View.OnClickListener {
    private RecommendUserInfo user;
    private Fragment fragment;
    private TextView button;
    private int source;
    private RecommendUserRowAdapter.OnAlohaClickListener listener;

    public RecommendUserAlohaClickListener(RecommendUserInfo user, Fragment fragment, TextView button, int source, RecommendUserRowAdapter.OnAlohaClickListener listener) {
        this.user = user;
        this.fragment = fragment;
        this.button = button;
        this.source = source;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // Stays empty for a source outside 0 to 4, and the empty check below then skips logging;
        // source 2, for example, logs the college event.
        String action = "";
        switch (this.source) {
            case 0:
                action = "Discover_classmate_known_add";
                break;
            case 1:
                action = "Discover_classmate_mobile_add";
                break;
            case 2:
                action = "Discover_classmate_college_add";
                break;
            case 3:
                action = "Discover_classmate_highschool_add";
                break;
            case 4:
                action = "Discover_classmate_hometown_add";
                break;
        }
        if (!TextUtils.isEmpty(action)) {
            AnalyticsManager.getAnalyticsLogger().logEvent(action);
        }
        // Requesting users go to sendGreet with the button and callback passed along; every other
        // user opens SendGreetFragment for the user's id, with the clicked view and the value 2.
        if(user.isRequesting()) {
            RecommendUserRowAdapter.sendGreet(fragment, user, user.getUser().getId(), button, listener);
        } else {
            SendGreetFragment.show(fragment.getActivity(), user.getUser().getId(), v, 2);
        }

    }
}
