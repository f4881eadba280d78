/*
 * Runs on the looper given to its constructor and drives an UpdateService's download notification
 * and toasts. It reads and writes that service's builder, manager, id and progress fields
 * directly, so it must be built with the same service whose notification it updates. Messages are
 * dispatched on their what code.
 */
package com.brinoto.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.NumberUtils;
import com.brinoto.utils.Toaster;

import java.io.File;

/**
 * Updates the update service's notification on the given looper. Codes: 3 is a progress percent, 2
 * is a finished download file, 4 cancels the notification and shows any error text as a toast, 0
 * shows a toast. All other codes are
 * ignored.
 */
class UpdateServiceHandler extends Handler {
    final UpdateService service;

    public UpdateServiceHandler(UpdateService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message is ignored.
        if (msg != null)
            switch (msg.what) {
                default:
                    return;
                case 3:
                    // The obj's string form is parsed to an int for a bar out of 100 and shown
                    // with a percent sign after the download_apk text; for example, obj 42 gives
                    // bar 42/100 and text ending in "42%".
                    service.notificationBuilder.setProgress(100, NumberUtils.toInt(msg.obj.toString()), false);
                    service.notificationBuilder.setContentText(AppContext.getContext().getString(R.string.download_apk) + " " + msg.obj.toString() + "%");
                    service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                    break;
                case 2:
                    File apkFile = (File) msg.obj;
                    // Progress is reset and the notification removed before the install starts,
                    // and then the service stops itself.
                    service.lastProgress = 0;
                    service.notificationManager.cancel(service.notificationId);
                    service.installApk(apkFile, AppContext.getContext());
                    service.stopSelf();
                    break;
                case 4:
                    service.notificationManager.cancel(service.notificationId);
                    // Error text is optional here, while code 0 expects a non-null obj because it
                    // calls toString without a check.
                    if (msg.obj != null)
                        Toaster.show(AppContext.getContext(), msg.obj.toString());
                    break;
                case 0:
                    Toaster.show(AppContext.getContext(), msg.obj.toString());
                    break;
            }
    }
}
