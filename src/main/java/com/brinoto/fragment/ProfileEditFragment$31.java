/*
 * Runnable that passes the fragment's birthdayMillis, read when it runs rather than when it is
 * created, to updateBirthday.
 */
package com.brinoto.fragment;

class ProfileEditFragment$31
  implements Runnable
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$31(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.updateBirthday(this.fragment.birthdayMillis);
  }
}
