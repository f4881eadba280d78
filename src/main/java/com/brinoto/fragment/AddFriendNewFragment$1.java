package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinoto.Variables;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;

/**
 * Every action first refreshes the fragment's findSchoolmateInfo field from Variables.
 */
class AddFriendNewFragment$1 extends BroadcastReceiver
{
    final AddFriendNewFragment fragment;

    AddFriendNewFragment$1(AddFriendNewFragment paramFindSchoolmateNewFragment)
    {
        this.fragment = paramFindSchoolmateNewFragment;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        String str = paramIntent.getAction();
        this.fragment.findSchoolmateInfo = Variables.getFindSchoolmateInfo();
        if ("find_schoolmate_broadcast".equals(str))
        {
            // Badge updates are skipped while Variables reports the user is in the current tab.
            if (Variables.isInCurrentTab())
            {
                return;
            }
            this.fragment.refreshCountBadges();
        }else if (StringUtils.a((CharSequence) "action_new_recommend_friends", (CharSequence) str)){

            this.fragment.refreshFriendRequestCount();
        }else if (StringUtils.a((CharSequence) "refresh_friend_request_count", (CharSequence) str)){

            this.fragment.refreshFriendRequestCount();
        }else if (StringUtils.a((CharSequence) "make_attenuation_request", (CharSequence) str)){

            // This is null when the intent carries no "ids_list" extra, and it is passed on as is.
            ArrayList<String> userIds = paramIntent.getStringArrayListExtra("ids_list");
            this.fragment.makeAttenuationRequest(userIds);
        }
    }
}
