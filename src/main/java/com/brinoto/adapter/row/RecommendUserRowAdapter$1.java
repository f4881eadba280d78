package com.brinoto.adapter.row;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;

/**
 * Opens the profile of the user captured at bind time. A new instance is set on each bind, so
 * recycled rows do not open a stale user.
 */
final class RecommendUserRowAdapter$1 implements View.OnClickListener {
    final UserInfo user;
    final Fragment fragment;

    RecommendUserRowAdapter$1(final UserInfo userInfo, final Fragment fragment) {
        this.user = userInfo;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Bundle args = new Bundle();
        args.putInt("from_send", 3);
        args.putString("user_id", this.user.getId());
        args.putBoolean("isFromWhere", true);
        FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, args, v);
    }
}
