package com.brinoto.fragment;

import android.view.View;

/**
 * Skip button listener. Goes straight to the next screen and never opens the target page.
 */
class SplashImageFragment$2
  implements View.OnClickListener
{
  final SplashImageFragment fragment;

  SplashImageFragment$2(SplashImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.launchNextPage();
  }
}
