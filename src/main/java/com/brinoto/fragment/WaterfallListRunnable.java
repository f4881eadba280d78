/*
 * Runnable that calls reload on the captured WaterfallListFragment each time it runs.
 */
package com.brinoto.fragment;

final class WaterfallListRunnable implements Runnable {
    private final WaterfallListFragment fragment;

    private WaterfallListRunnable(WaterfallListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(WaterfallListFragment fragment) {
        return new WaterfallListRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.reload();
    }
}
