package com.brinoto.adapter.row;

import android.view.MotionEvent;
import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Forwards every touch on a type 6 row to the fragment.
 */
final class MessageThreadWhisperRightAdapter$3 implements View.OnTouchListener {

    MessageThreadWhisperRightAdapter$3(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.onWhisperTouch(message, motionevent);
        // Returning false leaves the event unconsumed, so the long-click listener on the same view
        // still fires.
        return false;
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}
