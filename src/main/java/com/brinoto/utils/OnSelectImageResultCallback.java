/*
 * Receives the picked image, either as a decoded bitmap or as a URI.
 */
package com.brinoto.utils;

import android.graphics.Bitmap;
import android.net.Uri;

public abstract interface OnSelectImageResultCallback
{
	public abstract void onImageSelected(Bitmap bitmap, Uri uri);

	public abstract boolean needsLocalDecode();
}
