/*
 * Listener for the enrollment-year wheel: each scroll turns the new wheel index into a year
 * through the fragment, stores it in enrollYear, and refreshes the shown year text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$1
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$1(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.enrollYear = this.fragment.getEnrollYearAt(newValue);
    this.fragment.refreshEnrollYearText();
  }
}
