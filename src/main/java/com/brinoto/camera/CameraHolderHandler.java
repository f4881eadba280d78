/*
 * Handler bound to the given looper. On message code 1 it releases the CameraHolder, but only if
 * the holder's lockCount is zero at that moment. Any other code is ignored.
 */
package com.brinoto.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHolderHandler extends Handler {
    final CameraHolder holder;

    CameraHolderHandler(CameraHolder cameraHolder, Looper looper) {
        super(looper);
        holder = cameraHolder;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The check and the release both happen inside the holder's monitor, so code that
                // also synchronizes on the holder cannot change lockCount between them.
                synchronized (holder)
                {
                    if (holder.lockCount == 0)
                        holder.release();
                }
                break;
        }

    }
}
