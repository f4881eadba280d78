/*
 * Adapts a CommonWebViewFragment to SwipeRefreshLayout's refresh callback, so a swipe-to-refresh
 * gesture calls the fragment's refresh. Instances come only from create, since the constructor is
 * private.
 */
package com.brinoto.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final CommonWebViewFragment fragment;

  private WebViewRefreshListener(CommonWebViewFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(CommonWebViewFragment fragment) {
    return new WebViewRefreshListener(fragment);
  }

  @Override
  public void onRefresh() {
    this.fragment.refresh();
  }
}
