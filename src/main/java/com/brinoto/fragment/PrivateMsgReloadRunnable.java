/*
 * Lets PrivateMsgListCallback post its reloadMessages step with a delay. The 100 ms post after a
 * reload runs it, which jumps the list to the bottom.
 */
package com.brinoto.fragment;

final class PrivateMsgReloadRunnable implements Runnable {
    private final PrivateMsgListCallback callback;

    private PrivateMsgReloadRunnable(PrivateMsgListCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(PrivateMsgListCallback callback) {
        return new PrivateMsgReloadRunnable(callback);
    }

    @Override
    public void run() {
        callback.reloadMessages();
    }
}
