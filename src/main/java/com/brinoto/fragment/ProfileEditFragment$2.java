/*
 * Length-limited watcher for the name input: after the base handling it enables the action from
 * the current length and shows the clear button only while text is present.
 */
package com.brinoto.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.brinoto.utils.MaxLengthTextWatcher;

class ProfileEditFragment$2 extends MaxLengthTextWatcher
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$2(ProfileEditFragment fragment, EditText editText, int maxLength)
  {
    super(editText, maxLength);
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    super.afterTextChanged(editable);
    this.fragment.setActionEnabled(this.currentLength);
    // 0 is View.VISIBLE and 8 is View.GONE, so an empty field hides the button and frees its
    // space.
    this.fragment.clearInputButton.setVisibility(this.fragment.nameInput.length() > 0 ? 0 : 8);
  }
}
