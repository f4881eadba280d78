/*
 * Grade wheel listener for the first senior-class slot: maps the wheel index to a grade through
 * the fragment, records it and refreshes the slot's text.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$12
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$12(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.seniorClassGrade1 = this.fragment.getSeniorClassAt(newValue);
    // Kept one-based, so wheel index 0 is stored as 1 in flag byte 1.
    this.fragment.seniorClassFlags[1] = ((byte)(newValue + 1));
    this.fragment.refreshSeniorClassText1();
  }
}
