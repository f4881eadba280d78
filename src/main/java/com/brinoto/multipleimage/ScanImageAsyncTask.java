/*
 * Queries the MediaStore for external images of four MIME types, newest-modified first, on the
 * task's background step. Each row whose resolved file exists and has a positive size becomes a
 * MultipleImageInfo. The first image seen in each parent directory also yields an ImageFolder
 * whose count comes from listing that directory on disk, and scannedDirs keeps each directory
 * listed only once per run. The result is a MultipleImageModel with the images, folders and summed
 * folder counts, or null when no cursor is obtained.
 */
package com.brinoto.multipleimage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScanImageAsyncTask extends JiemoAsyncTask<Long, Void, MultipleImageModel> {
	private Context context;
	/**
	 * Directories already turned into a folder entry during this scan; emptied in finally.
	 */
	private HashSet<String> scannedDirs = new HashSet<>();
    /**
     * Set in onPreExecute, before doInBackground runs.
     */
    protected boolean started;
	
	public ScanImageAsyncTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		started = true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected MultipleImageModel doInBackground(Long... lastLongs) {
		Cursor cursor = null;
		MultipleImageModel model = null;
		String firstImagePath = null;
		
		Long patchTime = 0L;

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the file path and size columns are read from each row.
        String[] projIndex = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        StringBuilder selection = new StringBuilder();
        // The four placeholders bind in order to the MIME types in args below.
        selection.append("(" + MediaStore.Images.Media.MIME_TYPE + "=? OR "
                + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?)");
        if(patchTime > 0) {
        	selection.append(" AND " + MediaStore.Images.Media.DATE_MODIFIED + "<" + patchTime);
        }
        String[] args = {"image/jpg", "image/jpeg", "image/png", "image/bmp"};
        // Newest first, so each folder's first image path is its most recently modified file in
        // the results.
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        
        try {
        	cursor = context.getContentResolver().query(mImageUri, projIndex, selection.toString(), args, orderBy);
        	if (cursor != null) {
        		model = new MultipleImageModel();
	            List<MultipleImageInfo> mMultipleImages = new ArrayList<MultipleImageInfo>();
	            List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();
	            int totalCount = 0;
	            while (cursor.moveToNext()) {
	                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
	                int filesize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
	                // Rows with a size of zero or less or without a path are skipped before any
	                // file access.
	                if(filesize <= 0 || TextUtils.isEmpty(path)){
	                	continue;
	                }
	                // The stored path is parsed as a Uri and resolved by FileUtils; rows that
	                // don't resolve or whose file is gone are skipped.
	                String pathOriginal = FileUtils.getPathFromUri(Uri.parse(path));
	                if(TextUtils.isEmpty(pathOriginal)) {
	                	continue;
	                }
	                File fileOriginal = new File(pathOriginal);
	                if(!fileOriginal.exists()){
	                	continue;
	                }
	                MultipleImageInfo mMultipleImage = new MultipleImageInfo();
	                mMultipleImage.setPath("file://" + pathOriginal);
	                mMultipleImage.setMediaPath(pathOriginal);
	                mMultipleImages.add(mMultipleImage);
	                if (firstImagePath == null) {
	                	firstImagePath = pathOriginal;
	                }
	                File imageFile = new File(pathOriginal);
	                File imageFileParentFile = imageFile.getParentFile();
	                if(imageFileParentFile!=null){
		                String dirPath = imageFileParentFile.getAbsolutePath();
		                // The image was already added above, so a repeated directory only skips
		                // the folder entry. Example: two photos in one camera folder give two
		                // images but one folder.
		                if(scannedDirs.contains(dirPath)) continue;
		                scannedDirs.add(dirPath);
	                	File imgFolder = new File(dirPath);
	                	// count the non-empty image files in this folder
	                    String[] imageNames = imgFolder.list(new FilenameFilter() {
	                        @Override
	                        public boolean accept(File dir, String filename) {
	                            // Extensions match case-insensitively, and files under 2 bytes are
	                            // excluded, so the count covers files on disk rather than
	                            // MediaStore rows.
	                            String filenamelower = filename.toLowerCase();
	                            File f = new File(dir, filename);
	                            if(f!=null && f.exists() && f.length()>=2){
	                            	if (filenamelower.endsWith(".jpg") || filenamelower .endsWith(".png") || filenamelower.endsWith(".jpeg") || filenamelower.endsWith(".bmp")) {
	                                    return true;
	                                }
	                            }
	                            return false;
	                        }
	                    });
	                    // File.list returns null when the path is not a directory or cannot be
	                    // read, so no folder is added then.
	                    if(imageNames != null) {
	                    	int picSize = imageNames.length;
		                    if(picSize > 0) {
		                    	ImageFolder mImageFloder = new ImageFolder();
			                    mImageFloder.setDir(dirPath);
			                    mImageFloder.setFirstImagePath(pathOriginal);
			                    // Sum of the folder counts, e.g. folders of 12 and 3 files give
			                    // 15; it can differ from the number of images collected.
			                    totalCount = totalCount + picSize;
			                    mImageFloder.setCount(picSize);
			                    mImageFloders.add(mImageFloder);
		                    }
	                    }
	                }
	            }
	            // The lists and total are set only after the whole cursor is read.
	            model.setMultipleImage(mMultipleImages);
	            model.setImageFloder(mImageFloders);
	            model.setTotalCount(totalCount);
        	}
        } catch(Exception e) {
			e.printStackTrace();
			Log.e("ScanImageAsyncTask", "Exception!!!!!!!!");
		} finally{
			if (cursor != null) {
				cursor.close();
			}
			// Cleared whether or not the scan succeeded, so no directory carries over to a later
			// call.
			scannedDirs.clear();
		}
        return model;
	}

}
