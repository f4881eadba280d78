/*
 * Turns a tap in the report menu into a reportPhoto call with a server reason code.
 */
package com.brinoto.widget.photoview;

import android.content.DialogInterface;

import com.brinoto.model.PostInfo;

class ReportOptionClickListener implements DialogInterface.OnClickListener {
    ReportOptionClickListener(GestureMultipleUserPhotoListFragment fragment, PostInfo postInfo) {
        this.fragment = fragment;
        this.info = postInfo;
    }

    final GestureMultipleUserPhotoListFragment fragment;
    final PostInfo info;

    // Maps the chosen menu item to the report reason code sent to the server.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index mapping: 0 sends 4, 1 sends 3, 2 sends 1 and 3 sends 5; any other index sends
        // nothing, so a new menu item needs its own branch here.
        if (which == 0) {
            fragment.reportPhoto(info, which + 4);
        } else if (which == 1) {
            fragment.reportPhoto(info, which + 2);
        } else if (which == 2) {
            fragment.reportPhoto(info, which - 1);
        } else if (which == 3) {
            fragment.reportPhoto(info, which + 2);
        }
    }
}
