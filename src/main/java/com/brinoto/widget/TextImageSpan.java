/*
 * Draws an ImageSpan with its bottom edge raised by bottomInset pixels.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

public class TextImageSpan extends ImageSpan{

	private int bottomInset;
	protected TextImageSpan() {
		super((Bitmap)null);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// With bottom 40 and inset 4, the image is positioned as if the line ended at 36.
		super.draw(canvas, text, start, end, x, top, y, bottom-bottomInset, paint);
	}

}
