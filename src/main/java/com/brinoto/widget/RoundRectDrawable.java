/*
 * Draws a bitmap inside a rounded rectangle and then a rounded outline over it. It reuses the fill
 * and stroke bounds and the paints from CircleDrawable and replaces only draw, and it also keeps
 * the requested size as whole numbers.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinoto.AppContext;
import com.brinoto.utils.ViewUtils;

public class RoundRectDrawable extends CircleDrawable
{
  private int height2;
  private int width2;

  public RoundRectDrawable(Bitmap bitmap, float width, float height)
  {
    super(bitmap, width, height);
    // The cast truncates, so a width of 99.7 is stored as 99.
    this.width2 = ((int)width);
    this.height2 = ((int)height);
  }

  @Override
  public void draw(Canvas canvas)
  {
    // The radius is 6dp, converted to pixels on each draw; at density 3 that is 18px. Both shapes
    // use the same radius so the outline follows the fill.
    canvas.drawRoundRect(this.fillBounds, ViewUtils.dpToPx(AppContext.getContext(), getCornerRadius()), ViewUtils.dpToPx(AppContext.getContext(), getCornerRadius()), this.bitmapPaint);
    canvas.drawRoundRect(this.strokeBounds, ViewUtils.dpToPx(AppContext.getContext(), getCornerRadius()), ViewUtils.dpToPx(AppContext.getContext(), getCornerRadius()), this.strokePaint);
  }

  private int getCornerRadius()
  {
    return 6;
  }

  public int getmHeight()
  {
    return this.height2;
  }

  public int getmWidth()
  {
    return this.width2;
  }
}
