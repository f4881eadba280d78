/*
 * Dialog button listener bound to one comment's list position and CommentInfo. PostDetailFragment
 * gets these together with the dialog and the pressed button.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.CommentInfo;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
    private final CommentInfo comment;
    private final PostDetailFragment fragment;
    private final int position;

    private CommentDialogClickListener(PostDetailFragment fragment, int position, CommentInfo comment) {
        this.fragment = fragment;
        this.position = position;
        this.comment = comment;
    }

    public static DialogInterface.OnClickListener create(PostDetailFragment fragment, int position, CommentInfo comment) {
        return new CommentDialogClickListener(fragment, position, comment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is passed on unchanged, so deleteComment must interpret which itself.
        this.fragment.deleteComment(this.position, this.comment, dialog, which);
    }
}
