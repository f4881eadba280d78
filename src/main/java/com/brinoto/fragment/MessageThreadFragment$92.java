package com.brinoto.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses its dialog. No other action is taken.
 */
class MessageThreadFragment$92 implements View.OnClickListener
{
    final MessageThreadFragment fragment;
    final Dialog dialog;

    MessageThreadFragment$92(MessageThreadFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
