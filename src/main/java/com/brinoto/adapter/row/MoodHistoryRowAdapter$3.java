package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.PostInfo;

/**
 * Long-press handler. It always returns true, so the press is consumed even when no listener was
 * given.
 */
final class MoodHistoryRowAdapter$3
  implements View.OnLongClickListener
{
  final OnRowAdapterClickListener listener;
  final PostInfo info;
  final int position;

  MoodHistoryRowAdapter$3(OnRowAdapterClickListener listener, PostInfo info, int position)
  {
    this.listener = listener;
    this.info = info;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View view)
  {
    if (listener != null)
      listener.onRowLongClick(view, info, position);
    return true;
  }
}
