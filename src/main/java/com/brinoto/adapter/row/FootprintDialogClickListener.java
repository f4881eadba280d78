/*
 * Dialog button listener that keeps the Context given to create and passes the dialog and the
 * pressed button code to FootprintRowAdapter.onUploadConfirm on every press.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;

final class FootprintDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    
    private FootprintDialogClickListener(Context context) {
        this.context = context;
    }
    
    /**
     * Returns a new instance on each call, since the constructor is private.
     */
    public static DialogInterface.OnClickListener create(Context context) {
        return new FootprintDialogClickListener(context);
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FootprintRowAdapter.onUploadConfirm(context, dialog, which);
    }

}
