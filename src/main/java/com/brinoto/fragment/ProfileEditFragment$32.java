/*
 * Click handler for the academy list dialog: it records the chosen index, shows that academy's
 * name, re-validates the form and closes the dialog.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.SchoolInfo;

class ProfileEditFragment$32
  implements DialogInterface.OnClickListener
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$32(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.selectedAcademyIndex = which;
    // which is used directly as an index into academies, so the dialog items must follow that
    // list's order.
    this.fragment.academyText.setText(((SchoolInfo)this.fragment.academies.get(which)).getName());
    this.fragment.isSchoolInfoValid();
    dialog.dismiss();
  }
}
