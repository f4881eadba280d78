/*
 * Grade wheel listener for the second senior-class slot: it stores the mapped grade, records the
 * index in flag byte 3 and refreshes the second slot's text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$23
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$23(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.seniorClassGrade2 = this.fragment.getSeniorClassAt(newValue);
    // Wheel index 4 is stored as 5, keeping this grade byte one-based.
    this.fragment.seniorClassFlags[3] = ((byte)(newValue + 1));
    this.fragment.refreshSeniorClassText2();
  }
}
