/*
 * Draws a bitmap cropped to an oval of a fixed width and height, with an optional border ring. The
 * constructor scales and centers the bitmap once through the shader matrix, so draw only has to
 * fill the oval. setStrokeWidth recomputes the inset ring bounds, and a width of 0 or less draws
 * no border.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap center-cropped into an oval of the given size, with a border.
 */
public class CircleDrawable extends Drawable {
    protected final Paint bitmapPaint = new Paint();
    protected final Paint strokePaint = new Paint();
    protected final RectF fillBounds = new RectF();
    protected final RectF strokeBounds = new RectF();
    protected float width;
    protected float height;

    public CircleDrawable(Bitmap bitmap, float width, float height) {
        this.width = width;
        this.height = height;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two ratios makes the bitmap cover the whole area and crops the
        // overflow: a 200x100 bitmap put into 50x50 gives scale max(0.25, 0.5) = 0.5, so it
        // becomes 100x50 and is shifted by (50 - 100) / 2 = -25 on x to center it.
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Starts with no border, because draw only draws the ring for a width above 0.
        strokePaint.setStrokeWidth(0);
        fillBounds.set(0, 0, width, height);
        strokeBounds.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(fillBounds, bitmapPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawOval(strokeBounds, strokePaint);
        }
    }

    /** The border is inset by half its width so it stays inside the bounds. */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        float cut = strokeWidth / 2;
        strokeBounds.set(cut, cut, width - cut, height - cut);
    }

    public void setColor(int color) {
        strokePaint.setColor(color);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha applies to the image only; the border keeps its own color's alpha.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
