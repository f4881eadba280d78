package com.brinoto.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brinoto.widget.CircleImageView;

/**
 * Listener for the matched-friend animation; avatarView replaces userAvatarView once the animation
 * ends.
 */
class MessageThreadFragment$29
implements Animation.AnimationListener {
    final MessageThreadFragment fragment;
    final CircleImageView avatarView;

    MessageThreadFragment$29(MessageThreadFragment messageThreadFragment, CircleImageView circleImageView) {
        this.fragment = messageThreadFragment;
        this.avatarView = circleImageView;
    }

    /**
     * At the end the matched layout and the old avatar go GONE and avatarView becomes VISIBLE.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((MessageThreadFragment)this.fragment).matchedFriendLayout.setVisibility(8);
        this.avatarView.setVisibility(0);
        ((MessageThreadFragment)this.fragment).userAvatarView.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((MessageThreadFragment)this.fragment).userAvatarView.setClickable(false);
        // With noInterests the card is hidden and never animated; otherwise avatarView stays laid
        // out but INVISIBLE while the card animates in.
        if (((MessageThreadFragment)this.fragment).noInterests) {
            ((MessageThreadFragment)this.fragment).friendCardView.setVisibility(8);
        } else {
            this.avatarView.setVisibility(4);
            Animation cardAnimation = AnimationUtils.loadAnimation(((MessageThreadFragment)this.fragment).getActivity(), 2130968632);
            ((MessageThreadFragment)this.fragment).friendCardView.setVisibility(0);
            ((MessageThreadFragment)this.fragment).friendCardView.startAnimation(cardAnimation);
        }
    }
}
