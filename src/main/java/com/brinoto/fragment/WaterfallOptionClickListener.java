/*
 * Wraps a WaterfallListFragment as a View.OnClickListener that opens the fragment's popup menu
 * anchored to the clicked view; instances come only from create, since the constructor is private.
 */
package com.brinoto.fragment;

import android.view.View;

final class WaterfallOptionClickListener implements View.OnClickListener {
  private final WaterfallListFragment fragment;

  private WaterfallOptionClickListener(WaterfallListFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(WaterfallListFragment fragment) {
    return new WaterfallOptionClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    this.fragment.showPopupMenu(view);
  }
}
