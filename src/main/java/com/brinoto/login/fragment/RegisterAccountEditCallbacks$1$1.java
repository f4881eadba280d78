package com.brinoto.login.fragment;

class RegisterAccountEditCallbacks$1$1 implements Runnable {
    final RegisterAccountEditCallbacks$1 listener;

    RegisterAccountEditCallbacks$1$1(RegisterAccountEditCallbacks$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on its own thread. It cancels only when both the request and its inner request are
        // non-null.
        if ((this.listener.callbacks.fragment.request != null) && (this.listener.callbacks.fragment.request.getRequest() != null)) {
            this.listener.callbacks.fragment.request.cancel();
        }
    }
}
