/*
 * Runnable that calls reloadUsers on the captured RecommendUserListFragment each time it runs.
 */
package com.brinoto.fragment;

final class RecommendRunnable implements Runnable {
    private final RecommendUserListFragment fragment;

    private RecommendRunnable(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(RecommendUserListFragment fragment) {
        return new RecommendRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.reloadUsers();
    }
}
