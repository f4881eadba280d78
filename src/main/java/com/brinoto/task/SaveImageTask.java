/*
 * Writes a Bitmap to a JPEG file in the background and registers the file with the media store.
 * saveBitmap uses the given path or, when none is given, a timestamped file under the public
 * Pictures folder. It replaces any existing file, compresses the first bitmap at quality 95, then
 * inserts the title, name, date, type and path into the images table. Errors are only logged, and
 * the task yields null.
 */
package com.brinoto.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brinoto.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageTask extends AsyncTask<Bitmap, Void, Void> {

    @Override
    protected Void doInBackground(Bitmap... params) {
        return saveBitmap(params);
    }

    private final ContentResolver contentResolver;
    private String filePath;

    public SaveImageTask(String filePath, ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.filePath = filePath;
    }

    /**
     * Creates the Brinoto folder under public Pictures if it is missing and names the file IMG_
     * plus the local date and time to the second, so two saves in the same second get the same
     * name.
     */
    private File createImageFile() {
        File storageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Brinoto");

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        storageDir.mkdirs();
        File image = new File(storageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
        return image;
    }

    protected Void saveBitmap(Bitmap... params) {
        File imageFile = null;

        // A null or empty path selects a generated file; otherwise the caller's path is used as
        // given.
        if (TextUtils.isEmpty(filePath)) {
            imageFile = createImageFile();
        } else {
            File fileTmp = new File(filePath);
            imageFile = fileTmp;
        }

        if (imageFile.exists()) {
            imageFile.delete();
        }
        // With no first bitmap nothing is written and no media entry is made.
        if (imageFile == null || params[0] == null) {
            return null;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            params[0].compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            fileOutputStream.close();

            String filename = imageFile.getName();
            // The title drops the last four characters, which for generated names is the .jpg
            // extension: IMG_<stamp>.jpg gives IMG_<stamp>.
            String title = TextUtils.substring(filename, 0,
                    filename.length() - 4);

            if (Log.debugEnabled) {
                Log.debug("SaveImageTask", "doInBackground(), filename="
                        + filename + ", title=" + title
                        + ", imageFile.getPath()=" + imageFile.getPath());
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getPath());

            // A failed media store insert is only logged; the written file stays on disk.
            try {
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } catch (Exception e) {
                Log.error("SaveImageTask", "Unable to insert image into media store");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers exceptions thrown before the close inside the try block.
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }
}
