/*
 * Drives an ImageView in MATRIX scale type from two matrices: baseMatrix fits the drawable into
 * the view, suppMatrix holds the user's zoom and pan, and their product is what gets drawn.
 * onTouch feeds every event to a ScaleGestureDetector for pinches and a GestureDetector for taps,
 * double taps, drags and long presses. Each gesture edits suppMatrix and then checkAndDisplay
 * clamps it and shows the result. update resets both matrices whenever the drawable or size
 * changes.
 */
package com.brinoto.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an image view pinch and double-tap zoom (1x to 3x) and panning; the image starts fitted
 * and centered. A single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Upper zoom limit for pinches; a double tap goes to half of it, 1.5x.
     */
    private static final float MAX_SCALE = 3.0F;
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; identity means fitted and centered.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused as the output of getDrawMatrix, so the returned matrix changes on every call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // With this listener returning true the view's own click handling no longer gets events,
        // so long press is handed back through performLongClick.
        imageView.setOnTouchListener(this);
        // MATRIX scale type leaves placing the drawable entirely to setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles: below 1.5x go to 1.5x, otherwise back to 1x. Example: at 1x the factor
                // is 1.5; at 2.4x it is 1/2.4, giving 1x.
                float target = scale < MAX_SCALE / 2 ? MAX_SCALE / 2 : 1.0F;
                // Scaling about the tap point keeps the tapped spot in place before edges are
                // re-clamped.
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are positive when the finger moves left or up, so they are negated
                // to pan the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                checkAndDisplay();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoViewAttacher.this.imageView.performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Caps the factor so the product cannot pass 3x; at 2.5x a factor of 1.5 becomes
                // 1.2. Going below 1x is not stopped here but reset by checkAndDisplay.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplay();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        // Only the x scale is read; every postScale here scales both axes by the same factor.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the current drawable into the view and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a drawable of no intrinsic size or an unmeasured view, baseMatrix
        // stays identity until a later update.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp, so the user's zoom and pan act in view coordinates on the already
        // fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the zoom at least 1x and the image edges from leaving the view while zoomed. */
    private void checkAndDisplay() {
        // A pinch below 1x snaps back to the fitted, unzoomed state.
        if (getScale() < 1.0F) {
            suppMatrix.reset();
        }
        Drawable d = imageView.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getDrawMatrix().mapRect(rect);
            float dx = 0;
            float dy = 0;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // On each axis an image no larger than the view is centered, and a larger one is moved
            // only enough to close a gap at an edge. Example: an image 2000 px wide with its left
            // at 50 in a 1080 px view moves by -50.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // While zoomed past 1x the parent may not intercept, so drags pan the image; at 1x the
            // parent can still take the gesture.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.0F);
        }
        // Both detectors see every event; returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
