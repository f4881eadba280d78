package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.PostInfo;

/**
 * Opens the post detail screen for the tapped row, with both flags false.
 */
final class MoodHistoryRowAdapter$1
  implements View.OnClickListener
{
  final BaseListFragment fragment;
  final PostInfo info;

  MoodHistoryRowAdapter$1(BaseListFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view)
  {
    PostDetailFragment.start(fragment.getActivity(), info, false, false);
  }
}
