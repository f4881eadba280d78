/*
 * Runnable, built only through create, whose run calls MatchHolderFragment.isUserInfoDenied and
 * makes no use of any result from it.
 */
package com.brinoto.fragment;

final class MatchHolderRunnable implements Runnable
{
    private final MatchHolderFragment fragment;

    private MatchHolderRunnable(MatchHolderFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Runnable create(MatchHolderFragment fragment)
    {
        return new MatchHolderRunnable(fragment);
    }

    @Override
    public void run()
    {
        this.fragment.isUserInfoDenied();
    }
}
