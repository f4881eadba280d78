package com.brinoto.fragment;

import android.view.MotionEvent;
import android.view.View;

class MessageThreadFragment$30
implements View.OnTouchListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$30(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    /**
     * Returning true while recording consumes the touch, so the view gets no events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ((MessageThreadFragment)this.fragment).isRecording();
    }
}
