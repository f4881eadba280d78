/*
 * Dismiss handler for a wheel-picker dialog: it detaches the wheel's listener, hides the soft
 * keyboard for the wheel's window and re-checks the school form.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.brinoto.AppContext;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

class ProfileEditFragment$17
  implements DialogInterface.OnDismissListener
{
  final ProfileEditFragment fragment;
  final WheelView wheelView;

  ProfileEditFragment$17(ProfileEditFragment fragment, WheelView wheelView)
  {
    this.fragment = fragment;
    this.wheelView = wheelView;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    // With a no-op listener in place, wheel events after the dialog closes no longer write into
    // the fragment's fields.
    this.wheelView.setOnWheelChangedListener(new OnWheelChangedListener()
    {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue)
      {
      }
    });
    ((InputMethodManager)AppContext.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.wheelView.getWindowToken(), 0);
    // The check runs after each dismiss, so the form's validity reflects the value just picked.
    this.fragment.isSchoolInfoValid();
  }
}
