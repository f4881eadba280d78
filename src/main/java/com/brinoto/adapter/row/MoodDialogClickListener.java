/*
 * Dialog listener with no state, kept as one shared instance; each button press goes with its
 * dialog and button code to MessageThreadPostMoodRowAdapter.onMoodDialogClick.
 */
package com.brinoto.adapter.row;

import android.content.DialogInterface;

final class MoodDialogClickListener implements DialogInterface.OnClickListener {
    private static final MoodDialogClickListener instance = new MoodDialogClickListener();
    
    private MoodDialogClickListener() {
    }
    
    /**
     * Returns the same object on every call.
     */
    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageThreadPostMoodRowAdapter.onMoodDialogClick(dialog, which);
    }

}
