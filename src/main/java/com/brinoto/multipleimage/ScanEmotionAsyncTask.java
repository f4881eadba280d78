/*
 * Runs one MediaStore query off the main thread and turns its rows into a MultipleImageModel
 * holding picture entries and per-folder summaries. Rows come back newest first, and the folders
 * are kept in a LinkedHashMap keyed by directory, so they stay in the order of each folder's
 * newest picture.
 */
package com.brinoto.multipleimage;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the pictures that can be sent as emotions (gif, jpg, png) from MediaStore, newest first,
 * with one entry per folder whose cover is its newest picture. Null when the query gives no
 * cursor.
 */
public class ScanEmotionAsyncTask extends AsyncTask<Long, Void, MultipleImageModel> {
	private final Context context;

	public ScanEmotionAsyncTask(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected MultipleImageModel doInBackground(Long... params) {
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
		// Each ? is bound to one MIME type in args, in order, and size above 0 leaves out empty
		// files.
		String selection = MediaStore.Images.Media.MIME_TYPE + " IN (?,?,?,?) AND " + MediaStore.Images.Media.SIZE + ">0";
		String[] args = {"image/gif", "image/jpeg", "image/jpg", "image/png"};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return null;
		}
		List<MultipleImageInfo> images = new ArrayList<>();
		Map<String, ImageFolder> folders = new LinkedHashMap<>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists are dropped, so totalCount counts only files
				// still on disk.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				MultipleImageInfo info = new MultipleImageInfo();
				info.setPath("file://" + path);
				info.setMediaPath(path);
				images.add(info);
				String dir = new File(path).getParent();
				if (dir != null) {
					ImageFolder folder = folders.get(dir);
					if (folder == null) {
						folder = new ImageFolder();
						folder.setDir(dir);
						// Set only when the folder is first seen, which under the newest-first
						// order is its newest picture.
						folder.setFirstImagePath(path);
						folders.put(dir, folder);
					}
					folder.setCount(folder.getCount() + 1);
				}
			}
		} finally {
			// Closed in finally, so the cursor is released even when reading a row throws.
			cursor.close();
		}
		MultipleImageModel model = new MultipleImageModel();
		model.setMultipleImage(images);
		model.setImageFloder(new ArrayList<>(folders.values()));
		model.setTotalCount(images.size());
		return model;
	}
}
