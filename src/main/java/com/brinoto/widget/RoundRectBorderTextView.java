/*
 * Draws a text label on a filled rounded rectangle whose 1dp outline takes the text color. Each
 * constructor calls setupBackground, which sets fixed padding and builds the GradientDrawable. The
 * drawable becomes the view's background only once setTextColor(int) runs, because that is where
 * the stroke is set and the background attached. setupBackground must therefore have run before
 * any call to that overload, or backgroundDrawable is still null.
 */
package com.brinoto.widget;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

public class RoundRectBorderTextView extends TextView
{
  /**
   * The pixel sizes here and below are computed once per instance from the application context's
   * density; for example, 2dp is 6px at density 3.
   */
  protected final int cornerRadius = ViewUtils.dpToPx(AppContext.getContext(), 2.0F);
  protected GradientDrawable backgroundDrawable;
  protected final int paddingHorizontal = ViewUtils.dpToPx(AppContext.getContext(), 5.0F);
  protected final int paddingVertical = ViewUtils.dpToPx(AppContext.getContext(), 2.0F);
  private final int strokeWidth = ViewUtils.dpToPx(AppContext.getContext(), 1.0F);

  public RoundRectBorderTextView(Context context)
  {
    super(context);
    setupBackground();
  }

  public RoundRectBorderTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setupBackground();
  }

  public RoundRectBorderTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setupBackground();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public RoundRectBorderTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    setupBackground();
  }

  protected void setupBackground()
  {
    // Padding uses the same 5dp horizontal and 2dp vertical values on every instance and replaces
    // any padding set in XML.
    setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);
    this.backgroundDrawable = new GradientDrawable();
    this.backgroundDrawable.setColor(getResources().getColor(R.color.guide_dialog_bg));
    // Shape 0 is GradientDrawable.RECTANGLE, and the corner radius set next rounds it.
    this.backgroundDrawable.setShape(0);
    this.backgroundDrawable.setCornerRadius(this.cornerRadius);
  }

  // the border takes the same color as the text
  @Override
  public void setTextColor(int color)
  {
    super.setTextColor(color);
    // Each call replaces the stroke color and reattaches the same drawable instance.
    this.backgroundDrawable.setStroke(this.strokeWidth, color);
    setBackgroundDrawable(this.backgroundDrawable);
  }
}
