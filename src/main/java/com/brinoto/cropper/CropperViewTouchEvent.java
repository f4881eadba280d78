package com.brinoto.cropper;

/**
 * Told when a gesture on the crop box begins and ends.
 */
public interface CropperViewTouchEvent {
	void onTouchBegin();

	void onTouchEnd();
}
