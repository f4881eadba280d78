/*
 * Builds explicit Intents that open CropperNewActivity on a given image URI, asking for a square
 * crop saved as JPEG to the temp photo file from FileUtils. The private overload uses
 * Constants.imageSize for both sides, and getCropIntent takes one size for both.
 */
package com.brinoto.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinoto.constants.Constants;
import com.brinoto.cropper.CropperNewActivity;

public class CropUtil {

	public static final int outputSize = Constants.imageSize;

    private static Intent buildCropIntent(Activity activity, Uri dataPath) {
        return buildCropIntentWithSize(activity, dataPath, outputSize, outputSize);
    }

    public static Intent getCropIntent(Activity activity, Uri dataPath, int size) {
        return buildCropIntentWithSize(activity, dataPath, size, size);
    }

    /*缩放裁剪图片*/
    private static Intent buildCropIntentWithSize(Activity activity, Uri dataPath, int width, int height) {
        //启动剪切照片的Intent
        Intent i = new Intent(activity, CropperNewActivity.class);
        i.setType("image/*");
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        Uri resultPath = Uri.fromFile(FileUtils.getTempPhotoFile(activity));
        i.setData(dataPath);
        i.putExtra("scale", false);
        i.putExtra("scaleUpIfNeeded", false);
        i.putExtra("noFaceDetection", true);
        i.putExtra("output", resultPath);
        // An aspectX and aspectY of 1 ask for a 1:1 crop box.
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        // A size of zero or less leaves outputX and outputY unset, so getCropIntent(activity, uri,
        // 0) carries no output size extras.
        if (width > 0) {
        	i.putExtra("outputX", width);
        }
        if (height > 0) {
        	i.putExtra("outputY", height);
        }
        // format.toString() gives the enum constant name, JPEG.
        i.putExtra("outputFormat", format.toString());

        return i;
    }
}
