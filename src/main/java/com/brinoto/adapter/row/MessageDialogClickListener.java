/*
 * Dialog listener with no state, kept as one shared instance; every button press goes with its
 * dialog and button code to MessagetThreadPostImagesRowAdapter.onImagesDialogClick.
 */
package com.brinoto.adapter.row;

import android.content.DialogInterface;

final class MessageDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Built once when the class loads; having no fields, one object serves every dialog.
     */
    private static final MessageDialogClickListener instance = new MessageDialogClickListener();
    
    private MessageDialogClickListener() {
    }
    
    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessagetThreadPostImagesRowAdapter.onImagesDialogClick(dialog, which);
    }

}
