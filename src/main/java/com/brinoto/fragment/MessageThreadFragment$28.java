package com.brinoto.fragment;

import android.view.animation.Animation;

import com.brinoto.prefs.Preferences;

class MessageThreadFragment$28
implements Animation.AnimationListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$28(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    /**
     * Hides the card (GONE) and clears this session's flag read by the session config callback;
     * sessionId 42 gives key "message_not_dismiss42".
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((MessageThreadFragment)this.fragment).friendCardView.setVisibility(8);
        ((MessageThreadFragment)this.fragment).cardDismissed = true;
        Preferences.get(((MessageThreadFragment)this.fragment).getActivity()).removeBoolean("message_not_dismiss" + ((MessageThreadFragment)this.fragment).sessionId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
