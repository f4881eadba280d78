/*
 * Extends a url-loading image view so that loaded bitmaps are shown as a CircleDrawable with the
 * border set by setBorder, and the placeholder is a gray oval. Each new bitmap builds a new
 * CircleDrawable held in circleDrawable, so later border changes reach the one on screen. In add
 * mode, resources skip the circle cut.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.brinoto.R;

/**
 * Loads an image by url and shows it cut to a circle, with an optional border.
 */
public class CircleImageView extends JiemoImageView {
    protected CircleDrawable circleDrawable;
    protected int borderWidth;
    protected int borderColor;
    protected boolean addMode;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void ensureDefaultDrawable() {
        if (originalDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(getContext().getResources().getColor(R.color.background_default_gray));
            originalDrawable = drawable;
        }
    }

    public void setBorder(int width, int color) {
        this.borderWidth = width;
        this.borderColor = color;
        if (circleDrawable != null) {
            // Pushes the new border into the drawable already shown; without this the change would
            // only take effect with the next image.
            circleDrawable.setStrokeWidth(width);
            circleDrawable.setColor(color);
            circleDrawable.invalidateSelf();
        }
    }

    protected CircleDrawable createCircleDrawable(Bitmap bitmap) {
        // The size comes from the laid-out size, else from a positive layout width (match_parent
        // and wrap_content are negative), else from the bitmap's own size.
        int w = getWidth() > 0 ? getWidth() : getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : bitmap.getWidth();
        int h = getHeight() > 0 ? getHeight() : getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : bitmap.getHeight();
        circleDrawable = new CircleDrawable(bitmap, w, h);
        circleDrawable.setStrokeWidth(borderWidth);
        circleDrawable.setColor(borderColor);
        return circleDrawable;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current image stays.
        if (bitmap != null) {
            super.setImageDrawable(createCircleDrawable(bitmap));
        }
    }

    /** In add mode a resource (the add tile's icon) is shown as it is, without the circle cut. */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    @Override
    public void setImageResource(int resId) {
        // decodeResource gives null for resources it cannot decode as a bitmap, such as XML
        // drawables; those fall back to the plain ImageView path.
        Bitmap bitmap = addMode ? null : BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            super.setImageResource(resId);
        }
    }

    /** Shows the resource as it is, without the circle cut. */
    public void setSuperImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    protected Drawable createTransitionDrawable(Bitmap bitmap) {
        // Cross-fades from the placeholder to the circle over 200 ms.
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{originalDrawable, createCircleDrawable(bitmap)});
        drawable.startTransition(200);
        return drawable;
    }
}
