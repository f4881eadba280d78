package com.brinoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.brinoto.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking a photo with the camera app into a file of our own, and cropping it.
 */
public class CameraUtil {
    private static SimpleDateFormat nameFormat;

    /** Prepares the photo file names (IMG_yyyyMMdd_HHmmss.jpg). */
    public static synchronized void initNameGenerator(Context context) {
        if (nameFormat == null) {
            nameFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        }
    }

    /** A new file in the app's picture folder, or null when the folder cannot be made. */
    public static File createPhotoFile(Context context) {
        initNameGenerator(context);
        File dir = FileUtils.getSdcardImageDir(context);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        String name;
        synchronized (CameraUtil.class) {
            name = nameFormat.format(new Date());
        }
        return new File(dir, name + ".jpg");
    }

    public static void startCapture(Activity activity, int requestCode, File output) {
        activity.startActivityForResult(captureIntent(output), requestCode);
    }

    public static void startCapture(Fragment fragment, int requestCode, File output) {
        fragment.startActivityForResult(captureIntent(output), requestCode);
    }

    private static Intent captureIntent(File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return intent;
    }

    /** Removes the file's row from the media store (the camera app may have added it). */
    public static void deleteFromMediaStore(File file) {
        AppContext.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[] {file.getAbsolutePath()});
    }

    /** Crops the captured photo (data may be null: the camera wrote to photo). */
    public static void startCropForResult(Fragment fragment, Intent data, File photo, int requestCode) {
        Uri uri = photo != null && photo.exists() ? Uri.fromFile(photo) : data != null ? data.getData() : null;
        if (uri != null) {
            fragment.startActivityForResult(CropUtil.getCropIntent(fragment.getActivity(), uri, CropUtil.outputSize), requestCode);
        }
    }
}
