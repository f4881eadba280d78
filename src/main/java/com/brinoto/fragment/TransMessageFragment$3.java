package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.UserInfo;

/**
 * Dialog positive-button listener. Returns the user captured when the dialog was built as the
 * activity result.
 */
class TransMessageFragment$3
  implements DialogInterface.OnClickListener
{
  final TransMessageFragment fragment;
  final UserInfo userInfo;

  TransMessageFragment$3(TransMessageFragment fragment, UserInfo userInfo)
  {
    this.fragment = fragment;
    this.userInfo = userInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.returnSelectedUser(this.userInfo);
  }
}
