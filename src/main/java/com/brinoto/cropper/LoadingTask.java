package com.brinoto.cropper;

import android.os.AsyncTask;

/**
 * Writes the activity's cropped bitmap to its output Uri off the main thread.
 */
class LoadingTask extends AsyncTask<Void, Void, Void> {
	final CropperNewActivity activity;

	LoadingTask(CropperNewActivity activity) {
		this.activity = activity;
	}

	public void start() {
		execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.saveBitmap(activity.croppedBitmap, null, 0);
		return null;
	}
}
