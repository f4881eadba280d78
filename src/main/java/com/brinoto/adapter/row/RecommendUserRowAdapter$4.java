package com.brinoto.adapter.row;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Positive-button handler of the invite dialog. $4$2 reads userId through this reference.
 */
final class RecommendUserRowAdapter$4 implements DialogInterface.OnClickListener {
    final Fragment fragment;
    final String userId;

    RecommendUserRowAdapter$4(final Fragment fragment, final String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        new RecommendUserRowAdapter$4$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new RecommendUserRowAdapter$4$1(this)).load();
    }
}
