/*
 * Custom view that draws a bitmap, when one is set, centred on a focus point and kept inside the
 * view's bounds. Each measure pass moves the point back to the view centre. setDrawable decodes a
 * resource into the bitmap and cancels any pending clear, clearBitmap drops the bitmap, and both
 * trigger a redraw.
 */
package com.brinoto.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FocusRectangle extends View{

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    private Paint paint;

    Bitmap bitmap;
    private FocusListener focusListener;

    public interface FocusListener{
    }

    private float focusX;
    private float focusY;
    /**
     * Posting this later removes the bitmap. setDrawable removes any pending copy, so an earlier
     * posting cannot clear a bitmap set after it.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearBitmap();
            bitmap = null;
        }
    };

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void setDrawable(int resId)
    {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        removeCallbacks(clearRunnable);
        invalidate();
    }

    public void clearBitmap()
    {
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A recycled bitmap cannot be drawn on a Canvas, so it is skipped just like a missing one.
        if (bitmap == null || bitmap.isRecycled())
            return;

        float x, y;
        x = bitmap.getWidth() >> 1;
        // Centres the bitmap on focusX and shifts it back inside the view at either edge. With a
        // bitmap 100 wide in a 500-wide view: focusX 250 gives 200, focusX 20 gives 0, and focusX
        // 480 gives 400. y follows the same rule using the heights.
        x = focusX - (bitmap.getWidth() >> 1) < 0? 0:
                focusX + (bitmap.getWidth() >> 1) > getWidth()? getWidth() - bitmap.getWidth():
                        focusX - (bitmap.getWidth() >> 1);
        y = focusY - (bitmap.getHeight() >> 1) < 0? 0:
                focusY + (bitmap.getHeight() >> 1) > getHeight()? getHeight() - bitmap.getHeight():
                        focusY - (bitmap.getHeight() >> 1);

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The shift by one halves the measured size, placing the focus point at the view centre.
        focusX = getMeasuredWidth() >> 1;
        focusY = getMeasuredHeight() >> 1;
    }
}
