/*
 * Image view whose rounded drawable uses per-corner radii, by default 10 dp on the two top corners
 * and square bottom corners. The parent's drawable factory is routed to
 * createVariousRadiusDrawable, which sizes the drawable from the layout params and keeps it in the
 * drawable field that getRoundRectDrawable returns.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.brinoto.R;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;

public class VariousRadiusImageView extends RoundRectImageView{
	
	protected VariousRadiusDrawable drawable;
	private float[] radius = new float[]{10*ViewUtils.density,10*ViewUtils.density,0,0};
	
	@Override
	protected RoundRectDrawable createRoundRectDrawable(Bitmap bitmap) {
		return createVariousRadiusDrawable(bitmap);
	}

	public VariousRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VariousRadiusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void ensureDefaultDrawable() {
		strokeColor = getContext().getResources().getColor(R.color.translucent);
		GradientDrawable drawablebg = new GradientDrawable();
		drawablebg.setColor(Color.TRANSPARENT);
		drawablebg.setShape(GradientDrawable.RECTANGLE);
		// Any radii passed to setRadius earlier are reset to the default here before the
		// transparent placeholder is built.
		radius = new float[]{10*ViewUtils.density, 10*ViewUtils.density, 0, 0};
		// GradientDrawable takes an x and a y radius per corner, so each value is written twice to
		// fill eight slots.
		drawablebg.setCornerRadii(new float[]{radius[0],radius[0],radius[1],radius[1],
						radius[2],radius[2],radius[3],radius[3]});
		setOriginalDrawable(drawablebg);
	}

    @Override
    public boolean isPlayGradientAnimation() {
        return false;
    }

    /**
     * Only stores the array, which is passed as is to the drawable built on the next
     * createVariousRadiusDrawable call.
     */
    public void setRadius(float[] radius){
		this.radius = radius;
	}
	
	protected VariousRadiusDrawable createVariousRadiusDrawable(Bitmap bitmap) {
		if (getLayoutParams() != null) {
			layoutWidth = getLayoutParams().width;
			layoutHeight = getLayoutParams().height;
		}
		// MATCH_PARENT or WRAP_CONTENT give negative sizes; this is only logged and the drawable
		// is still built with them.
		if (layoutWidth <= 0 || layoutHeight <= 0) {
			Log.error("RoundRectImageView", "size is  err " + layoutWidth + "  height=" + layoutHeight);
		}
		drawable = new VariousRadiusDrawable(bitmap, layoutWidth, layoutHeight, radius);
		setStroke(strokeWidth, strokeColor);
		return drawable;
	}
	
	public RoundRectDrawable getRoundRectDrawable(){
		return drawable;
	}
}
