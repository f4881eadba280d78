/*
 * Draws a bitmap clipped to an oval of a fixed width and height, with an optional oval border. The
 * constructor positions the bitmap with a BitmapShader whose matrix comes from
 * BitmapUtil.getCenterInsideMatrix for the bitmap size and the target size. draw fills the oval
 * with that shader and strokes the border unless it is hidden.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.BitmapUtil;

public class CircleDrawableCenterInside extends Drawable {

    private boolean hideBorder;
    public final int borderColor = AppContext.getContext().getResources().getColor(R.color.black15);
    protected final RectF strokeBounds = new RectF();

    protected Paint fillPaint;
    /**
     * Always starts at (0,0) and spans width by height; setBounds does not move it, since
     * onBoundsChange only defers to the superclass.
     */
    protected RectF fillBounds = new RectF();
    protected float width;
    protected float height;
    /**
     * Stroke width starts at Paint's default of 0, which draws a hairline until setStrokeWidth is
     * called.
     */
    protected Paint strokePaint = new Paint();

    public CircleDrawableCenterInside(Bitmap bitmap, float width, float height) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // CLAMP repeats edge pixels wherever the placed bitmap does not cover the oval.
        final BitmapShader bs = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        bs.setLocalMatrix(BitmapUtil.getCenterInsideMatrix(oldWidth,oldHeight,width,height));
        fillPaint.setShader(bs);
        fillBounds.right = width;
        fillBounds.bottom = height;
        strokeBounds.right = width;
        strokeBounds.bottom = height;
        this.width = width;
        this.height = height;
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(borderColor);
    }

    public void setHideBorder(boolean hideBorder) {
        this.hideBorder = hideBorder;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(fillBounds, fillPaint);
        if(!hideBorder) {
            canvas.drawOval(strokeBounds, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint takes the alpha; the border is unaffected, and an unchanged value
        // skips the redraw.
        if (alpha != fillPaint.getAlpha()) {
            fillPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setStrokeWidth(float strokeWidth) {
        if(strokeWidth > 0){
            strokePaint.setStrokeWidth(strokeWidth);
            // inset the border by half the stroke so it stays inside the bounds
            float cut = strokeWidth / 2;
            // The stroke is centred on the oval's edge, so insetting by half keeps it inside: a
            // width of 100 with a stroke of 4 gives a left of 2 and a right of 98.
            strokeBounds.left = cut;
            strokeBounds.top = cut;
            strokeBounds.right = width - cut;
            strokeBounds.bottom = height -cut;
        }
    }

    public void setColor(int color){
        strokePaint.setColor(color);
    }

}
