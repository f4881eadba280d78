package com.brinoto.camera;

import android.net.Uri;

/** 照相完毕后 监听事件
 *
 */
public interface CameraLayout$OnTakePictureListener {

	/**
	 * 照相成功后的回调事件
	 * @param uri 照相完毕后的图片存放地
	 */
	 public void onPictureTaken(final Uri uri);
}
