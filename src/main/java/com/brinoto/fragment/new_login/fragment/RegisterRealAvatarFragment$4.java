package com.brinoto.fragment.new_login.fragment;

import android.content.Intent;

/**
 * Deferred handling of an activity result, whose requestCode has already been cut to its low 16
 * bits.
 */
class RegisterRealAvatarFragment$4 implements Runnable {
    final RegisterRealAvatarFragment fragment;
    final int requestCode;
    final int resultCode;
    final Intent data;

    RegisterRealAvatarFragment$4(final RegisterRealAvatarFragment fragment, final int n, final int n2, final Intent data) {
        this.fragment = fragment;
        this.requestCode = n;
        this.resultCode = n2;
        this.data = data;
    }

    @Override
    public void run() {
        this.fragment.hideKeyboard();
        // Skips the result when no helper is set.
        if (this.fragment.publisherHelper != null) {
            this.fragment.publisherHelper.handleActivityResult(this.requestCode, this.resultCode, this.data, this.fragment);
        }
    }
}
