/*
 * Same shape as DialogClickListener but for a BaseDialog: each click passes the captured dialog
 * and the clicked view to MessageThreadFragment.dismissBaseDialog.
 */
package com.brinoto.fragment;

import android.view.View;

import com.brinoto.widget.BaseDialog;

final class DialogViewClickListener implements View.OnClickListener {
    private final BaseDialog dialog;

    private DialogViewClickListener(BaseDialog d) {
        dialog = d;
    }

    public static View.OnClickListener create(BaseDialog d) {
        return new DialogViewClickListener(d);
    }

    @Override
    public void onClick(View v) {
        MessageThreadFragment.dismissBaseDialog(dialog, v);
    }
}
