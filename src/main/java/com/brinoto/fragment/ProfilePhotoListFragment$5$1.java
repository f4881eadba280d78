package com.brinoto.fragment;

import android.view.View;

import com.brinoto.Variables;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;

class ProfilePhotoListFragment$5$1
    implements android.view.View.OnClickListener
{

    ProfilePhotoListFragment$5$1(ProfilePhotoListFragment$5 actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v)
    {
        FragmentUtils.startFragmentActivityFromView(actionBar.fragment.getActivity(), MessageFragment.class, null, v);
        if (actionBar.fragment.currentUserConfig == null)
            actionBar.fragment.currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
        Variables.setTabMeUnreadCount(Variables.getTabMeUnreadCount() - Variables.getNewMsgUnreadCount());
        Variables.setNewMsgUnreadCount(0);
        if (actionBar.fragment.currentUserConfig != null)
        {
            actionBar.fragment.currentUserConfig.setNewMessage(0);
            AuthHelper.getInstance().setCurrentUserConfig(actionBar.fragment.currentUserConfig);
            actionBar.fragment.refreshAfterError();
            if (actionBar.fragment.messageCountListener != null)
                actionBar.fragment.messageCountListener.onMessageCountEnabled(false);
        }
    }

    final ProfilePhotoListFragment$5 actionBar;
}
