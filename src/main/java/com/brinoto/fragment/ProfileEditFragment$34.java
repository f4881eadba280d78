/*
 * Grade wheel listener for the third senior-class slot: it stores the mapped grade and refreshes
 * the third slot's text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$34
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$34(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.seniorClassGrade3 = this.fragment.getSeniorClassAt(newValue);
    // Kept one-based in flag byte 5, so wheel index 0 is saved as 1.
    this.fragment.seniorClassFlags[5] = ((byte)(newValue + 1));
    this.fragment.refreshSeniorClassText3();
  }
}
