/*
 * Posted one second after a successful login to open the home screen through
 * RegisterCallbacks.openMainTab.
 */
package com.brinoto.fragment.new_login.fragment;

class OpenHomeRunnable implements Runnable {
    final RegisterCallbacks callbacks;

    OpenHomeRunnable(RegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        this.callbacks.openMainTab(this.callbacks.holder.getActivity());
    }
}
