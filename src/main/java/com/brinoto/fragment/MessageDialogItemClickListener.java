/*
 * Dialog listener bound to one fragment and one message index, both fixed at creation. On any
 * button press it calls MessageFragment.deleteMessage with that index plus the dialog and which
 * code, so each item needs its own instance.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class MessageDialogItemClickListener
        implements DialogInterface.OnClickListener
{
    private final MessageFragment fragment;
    private final int itemIndex;

    private MessageDialogItemClickListener(MessageFragment fragment, int itemIndex)
    {
        this.fragment = fragment;
        this.itemIndex = itemIndex;
    }

    public static DialogInterface.OnClickListener create(MessageFragment fragment, int itemIndex)
    {
        return new MessageDialogItemClickListener(fragment, itemIndex);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.deleteMessage(itemIndex, dialog, which);
    }
}
