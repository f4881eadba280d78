/*
 * Click listener that hands the clicked view and the Dialog captured at creation to the static
 * MessageThreadFragment.dismissDialog.
 */
package com.brinoto.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DialogClickListener(Dialog d) {
        dialog = d;
    }

    public static View.OnClickListener create(Dialog d) {
        return new DialogClickListener(d);
    }

    @Override
    public void onClick(View v) {
        MessageThreadFragment.dismissDialog(dialog, v);
    }
}
