/*
 * Confirm-button handler: it submits the school, year and academy captured when the dialog was
 * built through updateSchool, and ignores which button index was pressed.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class ProfileEditFragment$33
  implements DialogInterface.OnClickListener
{
  final ProfileEditFragment fragment;
  final String school;
  final int year;
  final int academy;

  ProfileEditFragment$33(ProfileEditFragment fragment, String school, int year, int academy)
  {
    this.fragment = fragment;
    this.school = school;
    this.year = year;
    this.academy = academy;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.updateSchool(this.school, this.year, this.academy, " SchoolInfo");
  }
}
