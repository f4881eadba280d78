package com.brinoto.widget;

public abstract interface SizeObservingRelativeLayout$MotionEventActionChangeListener
{
  /**
   * Return true to consume the whole event.
   */
  public abstract boolean onMotionEventAction(int action);
}
