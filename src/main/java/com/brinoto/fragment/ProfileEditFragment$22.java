/*
 * Class-name wheel listener shared by the three senior-class slots. The slot given at construction
 * decides which name field, flag byte and display text it updates.
 */
package com.brinoto.fragment;

import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$22
  implements OnWheelChangedListener
{
  final ProfileEditFragment fragment;
  final int slot;

  ProfileEditFragment$22(ProfileEditFragment fragment, int slot)
  {
    this.fragment = fragment;
    this.slot = slot;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // Out-of-range indices are ignored; when classGradeNames is empty the upper bound is -1, so
    // every index is rejected.
    if ((newValue < 0) || (newValue > -1 + this.fragment.classGradeNames.size()))
      return;
    // Names go into the even flag bytes (slot 1 into 0, slot 2 into 2, slot 3 into 4) as
    // zero-based indices, while the grade listeners fill the odd bytes one-based. Any other slot
    // value changes nothing.
    if (this.slot == 1)
    {
      this.fragment.seniorClassName1 = ((String)this.fragment.classGradeNames.get(newValue)).trim();
      this.fragment.seniorClassFlags[0] = ((byte)newValue);
      this.fragment.refreshSeniorClassText1();
    }
    else if (this.slot == 2)
    {
      this.fragment.seniorClassName2 = ((String)this.fragment.classGradeNames.get(newValue)).trim();
      this.fragment.seniorClassFlags[2] = ((byte)newValue);
      this.fragment.refreshSeniorClassText2();
    }
    else if (this.slot == 3)
    {
      this.fragment.seniorClassName3 = ((String)this.fragment.classGradeNames.get(newValue)).trim();
      this.fragment.seniorClassFlags[4] = ((byte)newValue);
      this.fragment.refreshSeniorClassText3();
    }
  }
}
