/*
 * Draws a bitmap-filled shape whose four corners each get their own radius, replacing the
 * single-radius drawing of the rounded-rectangle drawable it extends; setRADIUS swaps the radii
 * and triggers a redraw.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class VariousRadiusDrawable extends RoundRectDrawable{
	
	private float[] radii = new float[4];
	
	public VariousRadiusDrawable(Bitmap bitmap, float width, float height, float[] radius) {
		super(bitmap, width, height);
		this.radii = radius;
	}
	
	public void setRADIUS(float[] radii){
		this.radii = radii;
		invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas){
		// Corners run clockwise from radii[0] top-left to radii[3] bottom-left; e.g. right 100 and
		// radii[1] 10 give a top edge ending at x 90, then an arc in oval (80,0,100,20) from 270
		// sweeping 90 degrees to (100,10).
		Path path = new Path();
		path.moveTo(radii[0], 0);
		path.lineTo(fillBounds.right - radii[1], 0);
		path.arcTo(new RectF(fillBounds.right - radii[1]*2, 0, fillBounds.right, radii[1]*2), 270, 90);
		path.lineTo(fillBounds.right, fillBounds.bottom - radii[2]);
		path.arcTo(new RectF(fillBounds.right - radii[2]*2, fillBounds.bottom - radii[2]*2, fillBounds.right, fillBounds.bottom), 0, 90);
		path.lineTo(radii[3], fillBounds.bottom);
		path.arcTo(new RectF(0, fillBounds.bottom - radii[3]*2, radii[3]*2, fillBounds.bottom), 90, 90);
		path.lineTo(0, radii[0]);
		path.arcTo(new RectF(0, 0, radii[0]*2, radii[0]*2), 180, 90);
		path.close();
		
		canvas.drawPath(path, bitmapPaint);
	}

}
