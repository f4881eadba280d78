/*
 * Length-limited watcher that, after the base handling, shows the clear button only while
 * nameInput holds text.
 */
package com.brinoto.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.brinoto.utils.MaxLengthTextWatcher;

class ProfileEditFragment$3 extends MaxLengthTextWatcher
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$3(ProfileEditFragment fragment, EditText editText, int maxLength)
  {
    super(editText, maxLength);
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    super.afterTextChanged(editable);
    // 0 is View.VISIBLE and 8 is View.GONE.
    this.fragment.clearInputButton.setVisibility(this.fragment.nameInput.length() > 0 ? 0 : 8);
  }
}
