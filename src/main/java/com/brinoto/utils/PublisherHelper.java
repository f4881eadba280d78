/*
 * Lets a fragment take a photo with the camera or pick one from the gallery, crop it, and hand the
 * result to an OnSelectImageResultCallback. A launch stores the source and a temp file. The host
 * fragment forwards its activity results to handleActivityResult, which starts a crop for request
 * 11 or 12 and delivers the cropped image for request 13. The source and temp-file paths survive
 * recreation only if the host calls saveState and passes that Bundle back to the constructor.
 */
package com.brinoto.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.task.BaseAsyncTask;
import com.brinoto.widget.JiemoCommonDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PublisherHelper
{
	/**
	 * 1 for camera, 2 for gallery, and 0 before any launch.
	 */
	private int imageSource;
	protected OnSelectImageResultCallback callback;
	private File tempGalleryFile;
	private File tempCameraFile;

	public PublisherHelper(Bundle saved, OnSelectImageResultCallback callback)
	{
		this.callback = callback;
		restoreState(saved);
	}

	private void restoreState(Bundle saved)
	{
		if ((saved != null) && (saved != null))
		{
			String tempCameraFilePath = saved.getString("publisherTempCameraPhotoFile");
			if (tempCameraFilePath != null)
			{
				tempCameraFile = new File(tempCameraFilePath);
			}
			String tempGalleryFilePath = saved.getString("publisherTempGalleryPhotoFile");
			if (tempGalleryFilePath != null)
			{
				tempGalleryFile = new File(tempGalleryFilePath);
			}

			// Bundle.getInt returns 0 for a missing key, so only a stored source replaces the
			// current value.
			int temp = saved.getInt("imageSource");
			if (temp > 0)
			{
				imageSource = temp;
			}
		}
	}

	public File getCurrentTempFile()
	{
		// Any source other than camera, including 0, returns the gallery file.
		return imageSource == 1 ? tempCameraFile : tempGalleryFile;
	}

	public void show(Fragment fragment)
	{
		showDialog(null, fragment);
	}

	private void showDialog(final Activity activity, final Fragment fragment)
	{
		new JiemoCommonDialogBuilder(activity != null ? activity : fragment.getActivity())
				.setItems(JiemoCommonDialogBuilder.getSingleChoiceItems(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Item 0 opens the camera and item 1 the gallery; other items do nothing.
						switch (which)
						{
							case 0:
								launchRequest(11, activity, fragment);
								break;
							case 1:
								launchRequest(12, activity, fragment);
								break;
						}
					}
				}).show().show();
	}

	public void openCamera(Fragment fragment)
	{
		launchRequest(11, null, fragment);
	}

	public void openGallery(Fragment fragment)
	{
		launchRequest(12, null, fragment);
	}

	/**
	 * Request codes are 11 for camera and 12 for gallery, while 13 is the crop step started from
	 * handleActivityResult. When an activity is given, it receives the result instead of the
	 * fragment.
	 */
	final void launchRequest(int requestCode, Activity activity, Fragment fragment)
	{
		if (Log.debugEnabled)
		{
			Log.debug("PublisherHelper", "show(), requestCode=" + requestCode);
		}

		switch (requestCode)
		{
			case 11:
				imageSource = 1;
				tempCameraFile = CameraUtil.createPhotoFile(AppContext.getContext());
				// If the photo file cannot be created, nothing is launched, though the source is
				// already set to camera.
				if (tempCameraFile != null)
				{
					if (activity != null)
					{
						CameraUtil.startCapture(activity, requestCode, tempCameraFile);
					}
					else
					{
						CameraUtil.startCapture(fragment, requestCode, tempCameraFile);
					}
				}
				break;
			case 12:
				imageSource = 2;
				tempGalleryFile = FileUtils.getTempPhotoFile(AppContext.getContext());
				if (activity != null)
				{
					GalleryUtil.startPickChooser(activity, requestCode, tempGalleryFile);
				}
				else
				{
					GalleryUtil.startPickChooserForFragment(fragment, requestCode, tempGalleryFile);
				}
				break;
		}
	}

	/**
	 * Only a cancelled camera capture deletes its temp photo and removes it from the media store;
	 * a cancelled crop or gallery pick leaves files in place.
	 */
	private void deleteTempCameraFile(int requestCode, Activity activity)
	{
		if (requestCode == 13)
		{
			return;
		}

		if ((requestCode == 11) && (tempCameraFile != null) && (tempCameraFile.exists()))
		{
			tempCameraFile.delete();
			CameraUtil.deleteFromMediaStore(tempCameraFile);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data,
			Fragment fragment)
	{
		if (Log.debugEnabled)
		{
			Log.debug("PublisherHelper", "onActivityResult(), requestCode=" + requestCode + ", resultCode="
					+ resultCode);
		}

		// -1 is Activity.RESULT_OK; any other result ends the flow and returns false.
		if (-1 != resultCode)
		{
			deleteTempCameraFile(requestCode, fragment.getActivity());
			return false;
		}

		switch (requestCode)
		{
			case 11:
				CameraUtil.startCropForResult(fragment, data, tempCameraFile, 13);
				return true;
			case 12:
				GalleryUtil.startCrop(fragment, data, tempGalleryFile, 13);
				return true;
			case 13:
				// The crop result carries the cropped image URI as the intent's action string.
				Uri uri = Uri.parse(data.getAction());
				if (callback.needsLocalDecode())
				{
					if ((uri != null) && (callback != null))
					{
						new ShowLocalImageTask(uri).execute(new Void[0]);
					}
					else
					{
						callback.onImageSelected(null, null);
					}
				}
				else
				{
					// Without local decoding, the callback gets only the URI.
					callback.onImageSelected(null, uri);
				}
				return true;
		}
		// Unknown request codes are still reported as handled.
		return true;
	}

	/**
	 * Decodes the cropped file in the background and passes a successful bitmap to the callback; a
	 * failed decode calls nothing.
	 */
	public class ShowLocalImageTask extends BaseAsyncTask
	{
		private Uri uri;

		public ShowLocalImageTask(Uri uri)
		{
			this.uri = uri;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return decodeBitmap((Void[]) params);
		}

		protected Bitmap decodeBitmap(Void[] params)
		{
			// The URI path is used as a local file path, so only file-style URIs decode;
			// BitmapFactory returns null for data it cannot decode.
			String baseString = Uri.parse(uri.toString()).getPath();
			if (!TextUtils.isEmpty(baseString))
			{
				FileInputStream fis = null;
				try
				{
					fis = new FileInputStream(new File(baseString));
					return BitmapFactory.decodeStream(fis);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (fis != null)
					{
						try
						{
							fis.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			showBitmap((Bitmap) result);
		}

		protected void showBitmap(Bitmap bitmap)
		{
			if ((bitmap != null) && (callback != null))
			{
				callback.onImageSelected(bitmap, null);
			}
		}
	}

	/**
	 * Keys must match those read in restoreState; null files and a source of 0 are not written.
	 */
	public void saveState(Bundle state)
	{
		if (tempCameraFile != null)
		{
			state.putString("publisherTempCameraPhotoFile", tempCameraFile.getPath());
		}
		if (tempGalleryFile != null)
		{
			state.putString("publisherTempGalleryPhotoFile", tempGalleryFile.getPath());
		}
		if (imageSource > 0)
		{
			state.putInt("imageSource", imageSource);
		}
	}
}
