package com.brinoto.fragment;

import android.view.animation.Animation;

class NewFeedFragment$2
  implements Animation.AnimationListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$2(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    // 0 is View.VISIBLE. The animation view stays hidden on profile screens.
    if (!this.fragment.isProfile())
      this.fragment.animationView.setVisibility(0);
  }
}
