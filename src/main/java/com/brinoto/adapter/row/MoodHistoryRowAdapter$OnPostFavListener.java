package com.brinoto.adapter.row;

import android.view.View;

/**
 * Receives the count view when an unfaved post is tapped on a version above Honeycomb.
 */
public abstract interface MoodHistoryRowAdapter$OnPostFavListener
{
  public abstract void onFavClick(View view);
}
