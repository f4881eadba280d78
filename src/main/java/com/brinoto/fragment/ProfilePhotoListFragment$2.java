package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.service.UploadPhotoService;

class ProfilePhotoListFragment$2
    implements android.content.DialogInterface.OnClickListener
{
    final ProfilePhotoListFragment fragment;

    ProfilePhotoListFragment$2(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UploadPhotoService.recoverUploadPhotos();
        fragment.refreshAdapter(true, true);
    }
}
