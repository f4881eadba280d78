/*
 * Dialog button listener, built only through create. It hands the dialog and the pressed button's
 * which value to JiemoUserFragment.onUploadGuideConfirmed, leaving all handling to the fragment.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class UploadGuideConfirmedListener implements DialogInterface.OnClickListener
{
    private final JiemoUserFragment fragment;

    private UploadGuideConfirmedListener(JiemoUserFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(JiemoUserFragment fragment)
    {
        return new UploadGuideConfirmedListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.onUploadGuideConfirmed(dialog, which);
    }
}
