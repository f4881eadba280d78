/*
 * Runnable that calls refresh on the captured SendGreetFragment each time it runs.
 */
package com.brinoto.fragment;

final class SendGreetRunnable implements Runnable {
    private final SendGreetFragment fragment;

    private SendGreetRunnable(SendGreetFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SendGreetFragment fragment) {
        return new SendGreetRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.refresh();
    }
}
