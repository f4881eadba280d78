package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Photo source chooser. Item 0 takes a photo, item 1 falls through to picking one, and other
 * indexes do nothing.
 */
class NewFeedFragment$32
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$32(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      if (this.fragment.photoPicker != null)
        this.fragment.photoPicker.takePhoto(this.fragment);
      return;
    case 1:
    }
    if (this.fragment.photoPicker != null)
      this.fragment.photoPicker.pickPhoto(this.fragment);
  }
}
