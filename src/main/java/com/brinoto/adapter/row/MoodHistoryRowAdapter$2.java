package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.PostInfo;

/**
 * A tap on the comment count opens the same detail screen, with the first flag true.
 */
final class MoodHistoryRowAdapter$2
  implements View.OnClickListener
{
  final BaseListFragment fragment;
  final PostInfo info;

  MoodHistoryRowAdapter$2(BaseListFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view)
  {
    PostDetailFragment.start(fragment.getActivity(), info, true, false);
  }
}
