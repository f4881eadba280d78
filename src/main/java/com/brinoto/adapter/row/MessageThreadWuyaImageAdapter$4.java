package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;

/**
 * A tap on the row outside the image opens the input panel.
 */
final class MessageThreadWuyaImageAdapter$4 implements View.OnClickListener {

    MessageThreadWuyaImageAdapter$4(final MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInputPanel();
    }

    final MessageThreadFragment fragment;
}
