/*
 * Provides a RelativeLayout that passes size changes to an OnSizeChangedListener after its own
 * handling. It also offers each touch action to a MotionEventActionChangeListener before the
 * normal dispatch.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.brinoto.listener.OnSizeChangedListener;

public class SizeObservingRelativeLayout extends RelativeLayout
{
  private MotionEventActionChangeListener motionEventListener;
  private OnSizeChangedListener sizeChangedListener;

  public SizeObservingRelativeLayout(Context context)
  {
    super(context);
  }

  public SizeObservingRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SizeObservingRelativeLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // the listener may consume the event before it reaches the children
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // If the listener returns true, the event is consumed and the children never see it. The
    // listener gets only getAction(), which also carries the pointer-index bits for multi-touch
    // events.
    return (this.motionEventListener != null) && (this.motionEventListener.onMotionEventAction(event.getAction())) ? true : super.dispatchTouchEvent(event);
  }

  public OnSizeChangedListener getOnSizeChangedListener()
  {
    return this.sizeChangedListener;
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    // super runs first so the layout's own state is updated before the listener sees the new size.
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if (this.sizeChangedListener != null)
      this.sizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  public void setMotionEventActionChangeListener(MotionEventActionChangeListener listener)
  {
    this.motionEventListener = listener;
  }

  public void setOnSizeChangedListener(OnSizeChangedListener listener)
  {
    this.sizeChangedListener = listener;
  }

public abstract interface MotionEventActionChangeListener
{
  /**
   * Return true to consume the touch event.
   */
  public abstract boolean onMotionEventAction(int action);
}
}
