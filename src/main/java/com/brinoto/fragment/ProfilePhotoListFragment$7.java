package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.utils.Toaster;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

class ProfilePhotoListFragment$7
    implements android.content.DialogInterface.OnClickListener
{
    final ProfilePhotoListFragment fragment;

    ProfilePhotoListFragment$7(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case 0:
            if (fragment.userInfo != null)
                if (fragment.userInfo.getAvatar() != null)
                    GestureMultipleImageFragment.show(fragment.getActivity(), fragment.userInfo.getAvatar(), null);
                else
                    Toaster.show(fragment.getActivity(), 2131166032);
            break;
        case 1:
            fragment.publisherHelper.openCamera(fragment);
            break;
        case 2:
            fragment.publisherHelper.openGallery(fragment);
            break;
        default:
            break;
        }
    }
}
