package com.brinoto.fragment;

import android.view.View;

import com.brinoto.utils.FragmentUtils;

class ProfilePhotoListFragment$5$2
    implements android.view.View.OnClickListener
{

    ProfilePhotoListFragment$5$2(ProfilePhotoListFragment$5 actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v)
    {
        FragmentUtils.startFragmentActivityFromView(actionBar.fragment.getActivity(), SettingFragment.class, null, v);
    }

    final ProfilePhotoListFragment$5 actionBar;
}
