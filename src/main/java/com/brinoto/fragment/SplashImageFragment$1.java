package com.brinoto.fragment;

import android.view.View;

/**
 * Image tap listener. Opens the target page, which falls back to the next screen when none is set.
 */
class SplashImageFragment$1 implements View.OnClickListener
{
  final SplashImageFragment fragment;

  SplashImageFragment$1(SplashImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.openTargetPage();
  }
}
