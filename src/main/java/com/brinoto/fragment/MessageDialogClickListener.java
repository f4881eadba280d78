/*
 * Dialog button listener that passes the dialog and the pressed button's which code to
 * MessageFragment.onUploadGuideConfirmed. create builds a new instance bound to one fragment.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class MessageDialogClickListener
        implements DialogInterface.OnClickListener
{
    private final MessageFragment fragment;

    private MessageDialogClickListener(MessageFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(MessageFragment fragment)
    {
        return new MessageDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.onUploadGuideConfirmed(dialog, which);
    }
}
