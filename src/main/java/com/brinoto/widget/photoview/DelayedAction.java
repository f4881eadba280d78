/*
 * Runs the page action that onGotoPage schedules 600 ms after a post opens: page 2 starts the
 * comment flow, page 1 lists the users who faved the post, and any other page does nothing.
 */
package com.brinoto.widget.photoview;

import com.brinoto.fragment.PhotoUserListFragment;
import com.brinoto.model.PostInfo;

class DelayedAction implements Runnable {
    DelayedAction(GestureMultipleUserPhotoListFragment fragment, int page, PostInfo post) {
        this.fragment = fragment;
        this.page = page;
        this.info = post;
    }

    final GestureMultipleUserPhotoListFragment fragment;
    final int page;
    final PostInfo info;

    @Override
    public void run() {
        if (page == 2) {
            fragment.onCommentClick(fragment.commentView, info);
        } else if (page == 1) {
            if (fragment.showFavUsers)
                PhotoUserListFragment.start(fragment.getActivity(), info.getId(), fragment.favView);
        }
    }
}
