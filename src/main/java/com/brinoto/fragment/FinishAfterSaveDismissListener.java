/*
 * Finishes the activity once the post-save message dialog closes, reaching the fragment through
 * the callbacks that created this listener.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class FinishAfterSaveDismissListener implements DialogInterface.OnDismissListener{

    final FinishAfterSaveCallbacks callbacks;
    FinishAfterSaveDismissListener(FinishAfterSaveCallbacks callbacks){
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callbacks.fragment.getActivity().finish();
    }
}
