/*
 * Shows images as RoundRectDrawable bitmaps with rounded corners. A grey rounded placeholder is
 * set as the original drawable. When a bitmap arrives, createTransitionDrawable fades from that
 * placeholder to the rounded bitmap over 200ms. The drawable's size comes from the layout params,
 * or from setSize when there are none. Stroke width and color are kept in fields and applied to
 * every new drawable.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;

public class RoundRectImageView extends JiemoImageView
{
  protected int layoutHeight;
  protected int layoutWidth;
  protected RoundRectDrawable roundRectDrawable;
  protected int strokeColor;
  protected float strokeWidth = 0.0F;

  public RoundRectImageView(Context context)
  {
    super(context);
    ensureDefaultDrawable();
  }

  public RoundRectImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public RoundRectImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  protected RoundRectDrawable createRoundRectDrawable(Bitmap bitmap)
  {
    // Values from the layout params take priority over setSize. MATCH_PARENT (-1) or WRAP_CONTENT
    // (-2) produce negative sizes, which are logged, and the drawable is still built with them.
    if (getLayoutParams() != null)
    {
      this.layoutWidth = getLayoutParams().width;
      this.layoutHeight = getLayoutParams().height;
    }
    if ((this.layoutWidth <= 0) || (this.layoutHeight <= 0))
    {
      Log.error("RoundRectImageView", "size is  err " + this.layoutWidth + "  height=" + this.layoutHeight);
    }
    this.roundRectDrawable = new RoundRectDrawable(bitmap, this.layoutWidth, this.layoutHeight);
    // This reapplies the stored stroke to the new drawable. setStroke writes the same values back
    // into the fields.
    setStroke(this.strokeWidth, this.strokeColor);
    return this.roundRectDrawable;
  }

  @Override
  protected void ensureDefaultDrawable()
  {
    // The stroke color is reset to line_grey here, while strokeWidth stays 0.0 until setStroke
    // changes it.
    this.strokeColor = getContext().getResources().getColor(R.color.line_grey);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(getResources().getColor(R.color.image_placeholder));
    drawable.setShape(0);
    drawable.setCornerRadius(ViewUtils.dpToPx(AppContext.getContext(), 6));
    setOriginalDrawable(drawable);
  }

  protected void initAttributes(Context context, AttributeSet attrs)
  {
    ensureDefaultDrawable();
  }

  @Override
  public boolean isPlayGradientAnimation()
  {
    return true;
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    // A null bitmap is ignored, so the current drawable stays.
    if (bitmap != null)
    {
      RoundRectDrawable drawable = createRoundRectDrawable(bitmap);
      super.setImageDrawable(drawable);
    }
  }

  @Override
  public void setImageResource(int resId)
  {
    // The resource is decoded to a bitmap so that it also takes the rounded path.
    setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
  }

  /**
   * The size set here is used only when the view has no layout params at the time a drawable is
   * created.
   */
  public void setSize(int size)
  {
    this.layoutWidth = size;
    this.layoutHeight = size;
  }

  public void setStroke(float width, int color)
  {
    this.strokeWidth = width;
    this.strokeColor = color;
    // Before the first bitmap arrives the values are only stored, and createRoundRectDrawable
    // applies them later.
    if (this.roundRectDrawable != null)
    {
      this.roundRectDrawable.setStrokeWidth(width);
      this.roundRectDrawable.setColor(color);
      this.roundRectDrawable.invalidateSelf();
    }
  }

  @Override
  protected Drawable createTransitionDrawable(Bitmap bitmap)
  {
    Drawable[] layers = new Drawable[2];
    // Layer 0 is the base class's original drawable, which ensureDefaultDrawable sets to the
    // rounded placeholder.
    layers[0] = this.originalDrawable;
    layers[1] = createRoundRectDrawable(bitmap);
    TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
    transitionDrawable.startTransition(200);
    return transitionDrawable;
  }

  public int getOpacity()
  {
    // -3 is PixelFormat.TRANSLUCENT.
    return -3;
  }

  @Override
  protected void setImage(Bitmap bitmap)
  {
    super.setImage(bitmap);
  }
}
