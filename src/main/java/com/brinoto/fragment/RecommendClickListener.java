/*
 * Click listener that passes each click and its view to RecommendUserListFragment's static
 * onChatDialogTitleClick, together with the captured fragment.
 */
package com.brinoto.fragment;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
    private final RecommendUserListFragment fragment;

    private RecommendClickListener(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RecommendUserListFragment fragment) {
        return new RecommendClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        RecommendUserListFragment.onChatDialogTitleClick(this.fragment, view);
    }
}
