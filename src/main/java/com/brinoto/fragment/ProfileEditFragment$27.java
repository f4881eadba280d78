/*
 * Callback for the undergraduate year options; on success it replaces the fragment's
 * undergradYearOptions with the returned list.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

import java.util.List;

class ProfileEditFragment$27 extends AbstractApiCallbacks<List<Integer>>
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$27(ProfileEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess2(List<Integer> options)
  {
    this.fragment.undergradYearOptions = options;
  }
}
