package com.brinoto.fragment;

import com.brinoto.widget.SizeObservingRelativeLayout;

/**
 * Dismisses the whisper dialog when the touch ends.
 */
class SizeChangeListener
  implements SizeObservingRelativeLayout.MotionEventActionChangeListener
{
  final MessageThreadFragment fragment;

  SizeChangeListener(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public boolean onMotionEventAction(int paramInt)
  {
    // Dismiss on ACTION_UP or ACTION_CANCEL
    if ((this.fragment.whisperDialog != null) && ((paramInt == 1) || (paramInt == 3)))
    {
      this.fragment.whisperDialog.dismiss();
      // The listener is detached after the first dismissal, so it runs at most once per attach.
      this.fragment.rootView2.setMotionEventActionChangeListener(null);
    }
    // Always returns false.
    return false;
  }
}
