package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.utils.Toaster;

class ProfilePhotoListFragment$1 extends BroadcastReceiver
{
    final ProfilePhotoListFragment fragment;

    ProfilePhotoListFragment$1(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String value = intent.getStringExtra("action_profile_intent");
            if (value == "action_upload_photo")
            {
                fragment.refreshPhotos(true, false);
                Variables.consumeFlag(2);
            }
            else
            {
                if (value == "action_save_photo")
                {
                    fragment.getAdapter().restoreUploadPhotos();
                    fragment.getAdapter().notifyDataSetChanged();
                }
                else
                {
                    if (value == "action_profile_new_message")
                    {
                        fragment.refreshAfterError();
                    }
                    else
                    {
                        if (value == "action_publish_success")
                        {
                            String message = intent.getStringExtra("extra_error_msg");
                            Toaster.showText(AppContext.getContext(), TextUtils.isEmpty(message) ? AppContext
                                    .getContext().getString(2131165774) : message);
                            fragment.refreshPhotos(true, false);
                            Variables.consumeFlag(2);
                        }
                    }
                }
            }
        }
    }
}
