package com.brinoto.qrscan.fragment;

import android.content.ContentResolver;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.task.SaveImageTask;
import com.brinoto.utils.Toaster;

class MyQrCodeFragment$3 extends SaveImageTask {
    final MyQrCodeFragment fragment;

    MyQrCodeFragment$3(MyQrCodeFragment qrCodeFragment, String path, ContentResolver resolver) {
        super(path, resolver);
        fragment = qrCodeFragment;
    }

    @Override
    protected void onPostExecute(Object object) {
        // Always ends in onSaveFinished.
        onSaveFinished(((Void) object));
    }

    /**
     * Re-enables the container disabled in saveQrCode and shows the success toast unconditionally.
     */
    protected void onSaveFinished(Void v) {
        super.onPostExecute(v);
        fragment.container.setEnabled(true);
        Toaster.show(AppContext.getContext(), R.string.image_save_success);
    }
}
