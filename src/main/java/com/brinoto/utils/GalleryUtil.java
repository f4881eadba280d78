package com.brinoto.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Picking an image from the gallery, and cropping the picked one.
 */
public class GalleryUtil {

    public static void startPickChooser(Activity activity, int requestCode, File output) {
        activity.startActivityForResult(pickIntent(output), requestCode);
    }

    public static void startPickChooserForFragment(Fragment fragment, int requestCode, File output) {
        fragment.startActivityForResult(pickIntent(output), requestCode);
    }

    private static Intent pickIntent(File output) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        }
        return Intent.createChooser(intent, null);
    }

    /** The picked image: the result's data uri, else the output file when the picker wrote it. */
    public static Uri getResultUri(Intent data, File output) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return output != null && output.exists() ? Uri.fromFile(output) : null;
    }

    public static void startCrop(Fragment fragment, Intent data, File output, int requestCode) {
        Uri uri = getResultUri(data, output);
        if (uri != null) {
            fragment.startActivityForResult(CropUtil.getCropIntent(fragment.getActivity(), uri, CropUtil.outputSize), requestCode);
        }
    }
}
