package com.brinoto.adapter.row;

import android.view.animation.Animation;

/**
 * After the slide-in ends, sets the tip to visible (0 is View.VISIBLE) so it stays shown once the
 * animation finishes.
 */
final class MessageThreadRightAudioAdapter$6 implements Animation.AnimationListener {
    final PostBubbleViewHolder holder;

    MessageThreadRightAudioAdapter$6(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (this.holder.titleView.getVisibility() != 0) {
        this.holder.titleView.setVisibility(0);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
