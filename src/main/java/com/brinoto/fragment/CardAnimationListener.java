/*
 * Listener for the friend card animation that acts only on end: it reveals the input panel, shows
 * the disappear guide when the fragment's flag is set, refreshes the send button and schedules a
 * scroll.
 */
package com.brinoto.fragment;

import android.view.View;
import android.view.animation.Animation;

class CardAnimationListener
  implements Animation.AnimationListener
{
  final MessageThreadFragment fragment;

  CardAnimationListener(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.fragment.inputPanel.setVisibility(View.VISIBLE);
    if (this.fragment.showDisappearGuide)
      this.fragment.guideView.setVisibility(View.VISIBLE);
    this.fragment.updateSendButton();
    // Posted with a 150 ms delay, so the scroll runs after the panel has been made visible.
    this.fragment.inputPanel.postDelayed(this.fragment.scrollToBottomRunnable, 150L);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }
}
