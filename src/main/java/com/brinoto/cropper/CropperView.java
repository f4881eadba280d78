/*
 * Draws a bitmap scaled to fit and centred in the view, shades the area outside a square crop
 * rectangle, and lets one finger move or resize that rectangle within the image. layoutImage
 * computes imageRect, the view coordinates of the drawn image, plus a centred square cropRect
 * whenever the bitmap or the view size changes. onTouchEvent edits cropRect, and getCroppedImage
 * maps it back into bitmap pixels. savedRect keeps the user's box while full-image mode shows the
 * whole image, and touches are ignored in that mode.
 */
package com.brinoto.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted into the view with a square crop box over it. Dragging inside the box
 * moves it, dragging near a corner resizes it; the box stays on the image. In full-image mode the
 * box covers the whole image.
 */
public class CropperView extends View {
	/**
	 * Smallest box side in view pixels during a resize, unless the image itself is smaller.
	 */
	private static final float MIN_SIZE = 40f;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final RectF imageRect = new RectF();
	private final RectF cropRect = new RectF();
	/**
	 * The box restored when full-image mode is switched off.
	 */
	private final RectF savedRect = new RectF();
	private Bitmap bitmap;
	private CropperViewTouchEvent touchEvent;
	private boolean fullImage;
	/**
	 * Pointer position of the previous event, used to compute move deltas.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Set on ACTION_DOWN: true when the gesture started near the bottom-right corner.
	 */
	private boolean resizing;

	public CropperView(Context context) {
		this(context, null);
	}

	public CropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setCropperViewTouchEvent(CropperViewTouchEvent touchEvent) {
		this.touchEvent = touchEvent;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		layoutImage();
		invalidate();
	}

	/** true: the box covers the whole image; false: the box from before comes back. */
	public void setFullImageAction(boolean full) {
		if (full == fullImage) {
			return;
		}
		fullImage = full;
		if (full) {
			savedRect.set(cropRect);
			cropRect.set(imageRect);
		} else {
			cropRect.set(savedRect);
		}
		invalidate();
	}

	/** The part of the image under the box, in the image's own pixels; null without an image. */
	public Bitmap getCroppedImage() {
		if (bitmap == null || imageRect.isEmpty()) {
			return null;
		}
		// One factor serves both axes because layoutImage scales width and height equally.
		// Example: a 1000-px-wide bitmap drawn 500 px wide gives scale 2, so a box starting 100
		// view px from the image's left edge starts at bitmap x 200.
		float scale = bitmap.getWidth() / imageRect.width();
		int x = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
		int y = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
		// Width and height are clamped so the region never runs past the bitmap's edge from x or y
		// and is at least 1 pixel.
		int w = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - x);
		int h = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - y);
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Fit-inside scale is the smaller ratio. Example: a 1080×1200 view and a 2000×1000 bitmap
		// give min(0.54, 1.2) = 0.54, so the bitmap is drawn 1080×540 with 330 px above and below.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		// The starting box is the largest centred square, 540×540 in that example.
		float side = Math.min(w, h);
		cropRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
				imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
		// Layout also resets the saved box, so a size change discards the user's earlier box.
		savedRect.set(cropRect);
		if (fullImage) {
			cropRect.set(imageRect);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// Four bands cover the image outside the box: full-width strips above and below it, then
		// the pieces to its left and right, so no area is shaded twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touches unconsumed, so the box cannot move while it must cover
		// the whole image.
		if (bitmap == null || fullImage) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The corner hit area reaches 24 dp each way from the bottom-right corner,
				// converted to pixels by the display density.
				float corner = 24 * getResources().getDisplayMetrics().density;
				resizing = Math.abs(x - cropRect.right) < corner && Math.abs(y - cropRect.bottom) < corner;
				lastX = x;
				lastY = y;
				if (touchEvent != null) {
					touchEvent.onTouchBegin();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (resizing) {
					// The bottom-right corner follows the finger; the box stays square.
					float side = Math.max(x - cropRect.left, y - cropRect.top);
					// Clamped to the space left before the image's right and bottom edges so the
					// square stays on the image.
					side = Math.min(side, Math.min(imageRect.right - cropRect.left, imageRect.bottom - cropRect.top));
					// The minimum is 40 px, or the image's shorter side if that is smaller; it is
					// applied last, so it overrides the edge limit.
					side = Math.max(side, Math.min(MIN_SIZE, Math.min(imageRect.width(), imageRect.height())));
					cropRect.right = cropRect.left + side;
					cropRect.bottom = cropRect.top + side;
				} else {
					// The finger delta is clamped so the box stops at the image edges. Example:
					// with the box 10 px from the image's left edge, a drag of -25 gives dx =
					// max(-10, -25) = -10.
					float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
					float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
					cropRect.offset(dx, dy);
				}
				// Updated after every move, so deltas are measured per event, not from the gesture
				// start.
				lastX = x;
				lastY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchEvent != null) {
					touchEvent.onTouchEnd();
				}
				return true;
			default:
				// Other actions, such as extra pointers, are consumed with no effect.
				return true;
		}
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(value, max));
	}
}
