/*
 * Wraps a WaterfallListFragment as a View.OnClickListener that passes each click to the fragment's
 * own onClick; instances come only from create, since the constructor is private.
 */
package com.brinoto.fragment;

import android.view.View;

final class WaterfallClickListener implements View.OnClickListener {
  private final WaterfallListFragment fragment;

  private WaterfallClickListener(WaterfallListFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(WaterfallListFragment fragment) {
    return new WaterfallClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    this.fragment.onClick(view);
  }
}
