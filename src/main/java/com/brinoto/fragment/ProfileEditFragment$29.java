/*
 * Degree wheel listener: it takes the trimmed degree at the new index from the list captured at
 * construction, then refreshes the enroll-year text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

import java.util.List;

class ProfileEditFragment$29
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;
  final List degrees;

  ProfileEditFragment$29(ProfileEditFragment fragment, List degrees)
  {
    this.fragment = fragment;
    this.degrees = degrees;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // Indices outside the list are ignored; with an empty list every index is rejected.
    if ((newValue < 0) || (newValue > -1 + this.degrees.size()))
      return;
    this.fragment.degree = ((String)this.degrees.get(newValue)).trim();
    this.fragment.refreshEnrollYearText();
  }
}
