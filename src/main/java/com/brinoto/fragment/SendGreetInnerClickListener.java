package com.brinoto.fragment;

import android.view.View;

/**
 * Forwards clicks to onInnerClick on the captured SendGreetFragment.Anon2 instance.
 */
final class SendGreetInnerClickListener implements View.OnClickListener {
    private final SendGreetFragment.Anon2 owner;

    private SendGreetInnerClickListener(SendGreetFragment.Anon2 x) {
        this.owner = x;
    }

    public static View.OnClickListener create(SendGreetFragment.Anon2 x) {
        return new SendGreetInnerClickListener(x);
    }

    @Override
    public void onClick(View view) {
        this.owner.onInnerClick(view);
    }
}
