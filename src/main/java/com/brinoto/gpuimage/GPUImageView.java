// Stand-in: no OpenGL on this host, so no filter renderer is rebuilt; the picture passes through unfiltered.
package com.brinoto.gpuimage;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The filtered-picture view; here only its saved-picture callback is used.
 */
public class GPUImageView extends FrameLayout {
	public GPUImageView(Context context) {
		super(context);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Told the Uri of the saved picture file. */
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}
}
