/*
 * The private constructor leaves create as the only way to get one. The owning action bar is fixed
 * for the listener's life and receives the clicked view.
 */
package com.brinoto.fragment;

import android.view.View;

/**
 * Forwards clicks to onInnerClick on the captured SendGreetFragment.SendActionBar instance.
 */
final class SendGreetInnerClickListener implements View.OnClickListener {
    private final SendGreetFragment.SendActionBar owner;

    private SendGreetInnerClickListener(SendGreetFragment.SendActionBar actionBar) {
        this.owner = actionBar;
    }

    public static View.OnClickListener create(SendGreetFragment.SendActionBar actionBar) {
        return new SendGreetInnerClickListener(actionBar);
    }

    @Override
    public void onClick(View view) {
        this.owner.onInnerClick(view);
    }
}
