/*
 * Captures a bitmap from a CameraLayout in the background, writes it as a JPEG at quality 90 into
 * a timestamped temporary file under the cache path, and passes the file's Uri to the listener.
 * When the requested width is 0, as the two-argument constructor sets it, the layout's own width
 * and height are used instead. If the capture is interrupted the exception is only printed and
 * nothing is saved or reported.
 */
package com.brinoto.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.brinoto.gpuimage.GPUImageView;
import com.brinoto.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveTask extends AsyncTask<Void, Void, Void> {
    final CameraLayout cameraLayout;
    private final int outputWidth;
    private final int outputHeight;
    private final GPUImageView.OnPictureSavedListener listener;
    private final Handler handler;

    public BitmapSaveTask(CameraLayout cameraLayout, GPUImageView.OnPictureSavedListener listener) {
        this(cameraLayout, 0, 0, listener);
    }

    public BitmapSaveTask(CameraLayout cameraLayout, int outputWidth, int outputHeight, GPUImageView.OnPictureSavedListener listener) {
        this.cameraLayout = cameraLayout;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.listener = listener;
        handler = new Handler();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Only the width is tested, so a nonzero width with a zero height still passes both
            // values to captureBitmap.
            if (outputWidth != 0) {
                saveBitmap(cameraLayout.captureBitmap(outputWidth, outputHeight));
            } else {
                saveBitmap(cameraLayout.captureBitmap(cameraLayout.getWidth(), cameraLayout.getHeight()));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveBitmap(Bitmap bitmap) {
        // The millisecond timestamp keeps captures taken at different moments from overwriting one
        // another; the leading dot keeps the file hidden in listings.
        File image = new File(FileUtils.getCachePath(), ".temp_image_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream os = null;
        try {
            // Creates the cache directory if it does not exist yet, so that opening the stream
            // does not fail.
            image.getParentFile().mkdirs();
            os = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            if (listener != null) {
                // The callback runs on the AsyncTask worker thread, so a listener that updates
                // views must post to the main thread itself.
                listener.onPictureSaved(Uri.fromFile(image));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
