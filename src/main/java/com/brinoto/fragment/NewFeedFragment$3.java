package com.brinoto.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches to the fragment; the return value decides whether the event is consumed.
 */
class NewFeedFragment$3
  implements View.OnTouchListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$3(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return this.fragment.handleTouch(view, event);
  }
}
