/*
 * Started on its own thread by LoadingBackCallback; it follows the callback, ShowLoadingRunnable
 * and AddContactsCallbacks fields to the request, and stops early when that request or its
 * getRequest() is null.
 */
package com.brinoto.fragment;

class CancelRequestRunnable implements Runnable {
    CancelRequestRunnable(
            LoadingBackCallback callback) {
        super();
        this.callback = callback;
    }

    final LoadingBackCallback callback;

    // Cancels the running add-contacts request, if any.
    @Override
    public void run() {
        if (this.callback.showRunnable.callbacks.request == null || this.callback.showRunnable.callbacks.request.getRequest() == null) {
            return;
        }
        this.callback.showRunnable.callbacks.request.cancel();
    }
}
