/*
 * Image view that draws bitmaps as rounded rectangles with an optional stroke.
 * ensureDefaultDrawable installs a rounded placeholder of the default background color. Bitmaps
 * set directly, or through the fade transition, are wrapped in a RoundRectDrawable sized from the
 * layout params, or from setSize when there are no layout params. The stroke width and color are
 * remembered and applied again to every new round drawable.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;

public class RoundRectIamgeView extends JiemoImageView {

    private RoundRectDrawable roundDrawable;

    private int width;

    private int height;

    private int strokeColor;

    private float strokeWidth = 0f;

    public RoundRectIamgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureDefaultDrawable();
    }

    public RoundRectIamgeView(Context context, AttributeSet attr) {
        super(context, attr);
        ensureDefaultDrawable();
    }

    @Override
    protected void ensureDefaultDrawable() {
        // This default border color pairs with a stroke width of 0 until setStroke is called.
        strokeColor = getContext().getResources().getColor(R.color.user_list_avatar_border);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.default_background));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ViewUtils.dpToPx(AppContext.getContext(), 6));
        setOriginalDrawable(drawable);
    }


    @Override
    public boolean isPlayGradientAnimation() {
        return true;
    }

    public void setSize(int size) {
        this.width = size;
        this.height = size;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the current drawable stays in place.
        if (bitmap != null) {
            super.setImageDrawable(createRoundDrawable(bitmap));
        }
    }

    @Override
    protected Drawable createTransitionDrawable(Bitmap bitmap) {
        // Fades from the placeholder to the rounded bitmap over 200 ms.
        TransitionDrawable drawable = new TransitionDrawable(
                new Drawable[] {
                        originalDrawable, createRoundDrawable(bitmap)
                }
        );
        drawable.startTransition(200);
        return drawable;
    }

    @Override
    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    @Override
    protected void setImage(Bitmap bitmap) {
        super.setImage(bitmap);
    }

    private RoundRectDrawable createRoundDrawable(Bitmap bitmap) {

        // Layout params win over setSize. Note that MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives a
        // non-positive size here.
        if (getLayoutParams() != null) {
            width = getLayoutParams().width;
            height = getLayoutParams().height;
        }

        // A bad size is only logged, and the drawable is still created with it.
        if (width <= 0 || height <= 0) {
            Log.debug("RoundRectImageView", "size is  err " + width + "  height=" + height);
        }
        roundDrawable = new RoundRectDrawable(bitmap, width, height);

        // Applies the remembered stroke to the new drawable, which has just replaced
        // roundDrawable.
        setStroke(strokeWidth, strokeColor);
        return roundDrawable;
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        // With no bitmap shown yet, the values are only stored and are used by the next
        // createRoundDrawable.
        if (roundDrawable != null) {
            roundDrawable.setStrokeWidth(width);
            roundDrawable.setColor(color);
            roundDrawable.invalidateSelf();
        }
    }

}
