/*
 * Dialog button listener, built only through create. It hands the dialog and the pressed button's
 * which value to JiemoUserFragment.onUploadGuideConfirm, leaving all handling to the fragment.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class UploadGuideConfirmListener implements DialogInterface.OnClickListener
{
    private final JiemoUserFragment fragment;

    private UploadGuideConfirmListener(JiemoUserFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(JiemoUserFragment fragment)
    {
        return new UploadGuideConfirmListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.onUploadGuideConfirm(dialog, which);
    }
}
