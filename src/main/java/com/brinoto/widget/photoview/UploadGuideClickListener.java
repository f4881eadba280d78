/*
 * Positive-button handler for the auth prompt built in showAuthDialog: opens the upload-guide
 * screen in a new activity with no arguments.
 */
package com.brinoto.widget.photoview;

import android.content.DialogInterface;

import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.utils.FragmentUtils;

class UploadGuideClickListener implements DialogInterface.OnClickListener {
    UploadGuideClickListener(GestureMultipleUserPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    final GestureMultipleUserPhotoListFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment's current activity is the launching context.
        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), GuideUploadImageFragment.class, null, null);
    }
}
