/*
 * Runs the activity's loadImageInfo on a background thread and rotates the bitmap when its EXIF
 * orientation is 90, 180 or 270 degrees. Back on the main thread, it stores the result on the
 * activity and passes the bitmap to the activity's cropperView. The width and height on the info
 * are updated after rotation so they describe the upright image.
 */
package com.brinoto.cropper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.brinoto.R;
import com.brinoto.cropper.util.FetchImageInfo;
import com.brinoto.utils.Toaster;

/**
 * Loads the activity's source image off the main thread, turns it upright by its EXIF
 * orientation and hands it to the crop view. An image that cannot be read closes the activity.
 */
class ImageLoadTask extends AsyncTask<Void, Void, FetchImageInfo> {
	final CropperNewActivity activity;

	ImageLoadTask(CropperNewActivity activity) {
		this.activity = activity;
	}

	public void start() {
		// An AsyncTask instance can execute only once; calling start a second time on the same
		// task throws.
		execute();
	}

	@Override
	protected FetchImageInfo doInBackground(Void... params) {
		FetchImageInfo info = activity.loadImageInfo(activity.sourceUri);
		if (info != null && info.getExif() != null) {
			int degrees;
			// A missing tag defaults to normal; mirrored orientations also fall into default and
			// stay unrotated.
			switch (info.getExif().getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					degrees = 0;
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				Bitmap b = info.getBitmap();
				// createBitmap with the rotation matrix returns a new bitmap whose width and
				// height swap for 90 and 270 degrees; true turns on filtering.
				info.setBitmap(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true));
				info.setWidth(info.getBitmap().getWidth());
				info.setHeight(info.getBitmap().getHeight());
			}
		}
		return info;
	}

	@Override
	protected void onPostExecute(FetchImageInfo info) {
		// Stored even when null, so the activity's imageInfo reflects the latest load.
		activity.imageInfo = info;
		if (info == null || info.getBitmap() == null) {
			Toaster.show(activity, R.string.image_not_exist);
			activity.finish();
			return;
		}
		activity.cropperView.setImageBitmap(info.getBitmap());
	}
}
