package com.brinoto.widget;

public abstract interface SelectTimeLimitLayout$OnSelectTimeLimitListener
{
  /**
   * changed is false when the tapped option was already selected. A limit of -1 means no limit.
   */
  public abstract void onTimeLimitSelected(boolean changed, int limit);
}
