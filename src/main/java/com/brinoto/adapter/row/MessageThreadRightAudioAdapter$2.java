package com.brinoto.adapter.row;

/**
 * Starts the tip's slide-out only if the tip is still visible (0 is View.VISIBLE).
 */
final class MessageThreadRightAudioAdapter$2 implements Runnable {
    final PostBubbleViewHolder holder;

    MessageThreadRightAudioAdapter$2(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void run() {
      if (this.holder.titleView.getVisibility() == 0)
        this.holder.titleView.startAnimation(this.holder.outAnimation);
    }
}
