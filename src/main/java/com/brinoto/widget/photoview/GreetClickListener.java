/*
 * Positive-button handler for confirmAction's greeting dialog: opens the greet screen for the
 * author of the post, from the fragment's activity.
 */
package com.brinoto.widget.photoview;

import android.content.DialogInterface;

import com.brinoto.fragment.SendGreetFragment;
import com.brinoto.model.PostInfo;

class GreetClickListener implements DialogInterface.OnClickListener {
    GreetClickListener(GestureMultipleUserPhotoListFragment fragment, PostInfo post) {
        this.fragment = fragment;
        this.info = post;
    }

    final GestureMultipleUserPhotoListFragment fragment;
    final PostInfo info;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The author comes from the post captured when the dialog was built.
        SendGreetFragment.show(fragment.getActivity(), info.getUser().getId(), null, 0);
    }
}
