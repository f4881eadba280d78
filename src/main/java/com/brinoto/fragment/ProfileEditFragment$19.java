/*
 * Callback for the senior-school year options; on success it replaces the fragment's
 * seniorYearOptions with the returned list.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

import java.util.List;

class ProfileEditFragment$19 extends AbstractApiCallbacks<List<Integer>>
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$19(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess2(List<Integer> options)
  {
    this.fragment.seniorYearOptions = options;
  }
}
