package com.brinoto.adapter.row;

import android.view.animation.Animation;

/**
 * After the slide-out ends, hides the tip with INVISIBLE (4), which keeps its space in the layout.
 */
final class MessageThreadRightAudioAdapter$7 implements Animation.AnimationListener {
    final PostBubbleViewHolder holder;

    MessageThreadRightAudioAdapter$7(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (this.holder.titleView.getVisibility() == 0)
        this.holder.titleView.setVisibility(4);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
