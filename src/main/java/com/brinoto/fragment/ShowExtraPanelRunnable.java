/*
 * Runnable that starts the matched-card animation only when the matched-friend layout exists and
 * is visible, the friend card is not yet visible and the animation has been set up.
 */
package com.brinoto.fragment;

import android.view.View;

class ShowExtraPanelRunnable
  implements Runnable
{
  final MessageThreadFragment fragment;

  ShowExtraPanelRunnable(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if ((this.fragment.matchedFriendLayout != null) && (this.fragment.matchedFriendLayout.getVisibility() == View.VISIBLE) && (this.fragment.friendCardView.getVisibility() != View.VISIBLE) && (this.fragment.matchedLayoutAnimation != null))
      this.fragment.animateMatchedCard();
  }
}
