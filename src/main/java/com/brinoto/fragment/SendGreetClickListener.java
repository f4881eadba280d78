/*
 * Click listener that passes each click and its view to onGreetClick on the captured
 * SendGreetFragment.
 */
package com.brinoto.fragment;

import android.view.View;

final class SendGreetClickListener implements View.OnClickListener {
    private final SendGreetFragment fragment;

    private SendGreetClickListener(SendGreetFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SendGreetFragment fragment) {
        return new SendGreetClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onGreetClick(view);
    }
}
