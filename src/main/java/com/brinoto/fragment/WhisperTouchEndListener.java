/*
 * Touch listener for the root layout that dismisses the whisper dialog when the finger lifts or
 * the gesture is cancelled, then unregisters itself. It always returns false, leaving every event
 * unconsumed.
 */
package com.brinoto.fragment;

import android.view.MotionEvent;

import com.brinoto.widget.SizeObservingRelativeLayout;

class WhisperTouchEndListener
  implements SizeObservingRelativeLayout.MotionEventActionChangeListener
{
  final MessageThreadFragment fragment;

  WhisperTouchEndListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onMotionEventAction(int action)
  {
    // Dismiss on ACTION_UP or ACTION_CANCEL
    if ((this.fragment.whisperDialog != null) && ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)))
    {
      this.fragment.whisperDialog.dismiss();
      this.fragment.rootLayout.setMotionEventActionChangeListener(null);
    }
    return false;
  }
}
