/*
 * Negative-button handler for the fragment's auth prompt dialog; it takes no action of its own.
 */
package com.brinoto.widget.photoview;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(GestureMultipleUserPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    final GestureMultipleUserPhotoListFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
