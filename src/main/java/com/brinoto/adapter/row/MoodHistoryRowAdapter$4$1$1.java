package com.brinoto.adapter.row;

import android.content.DialogInterface;

import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.utils.FragmentUtils;

/**
 * Positive-button action of the dialog shown for meta code 40039. It opens
 * GuideUploadImageFragment from the fragment's activity.
 */
class MoodHistoryRowAdapter$4$1$1
  implements DialogInterface.OnClickListener
{
  final MoodHistoryRowAdapter$4$1 parent;

  MoodHistoryRowAdapter$4$1$1(MoodHistoryRowAdapter$4$1 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    FragmentUtils.startFragmentActivityFromView(parent.parent.fragment.getActivity(), GuideUploadImageFragment.class, null, null);
  }
}
