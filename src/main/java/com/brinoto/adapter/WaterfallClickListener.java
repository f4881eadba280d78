/*
 * Click listener built only through create() that captures a UserWaterfallViewHolder, a row
 * listener, an item and a position, and forwards each click with the clicked view to the holder's
 * onItemClick.
 */
package com.brinoto.adapter;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.WaterfallInfo;

final class WaterfallClickListener
  implements View.OnClickListener
{
  /**
   * Despite its name, this field holds the view holder, whose onItemClick handles every click.
   */
  private final UserWaterfallViewHolder adapter;
  private final WaterfallInfo info;
  private final OnRowAdapterClickListener listener;
  private final int position;

  private WaterfallClickListener(UserWaterfallViewHolder holder, OnRowAdapterClickListener listener, WaterfallInfo info, int position)
  {
    this.adapter = holder;
    this.listener = listener;
    this.info = info;
    this.position = position;
  }

  public static View.OnClickListener create(UserWaterfallViewHolder holder, OnRowAdapterClickListener listener, WaterfallInfo info, int position)
  {
    return new WaterfallClickListener(holder, listener, info, position);
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.onItemClick(this.listener, this.info, this.position, view);
  }
}
