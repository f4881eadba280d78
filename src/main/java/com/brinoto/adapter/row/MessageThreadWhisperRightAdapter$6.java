package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;

/**
 * A tap on the row background opens the input panel.
 */
final class MessageThreadWhisperRightAdapter$6 implements View.OnClickListener {

    MessageThreadWhisperRightAdapter$6(final MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInputPanel();
    }

    final MessageThreadFragment fragment;
}
