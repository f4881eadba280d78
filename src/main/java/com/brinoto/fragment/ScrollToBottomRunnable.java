package com.brinoto.fragment;

/**
 * When run, asks the fragment to scroll to the bottom and stop fixing the list on layout.
 */
final class ScrollToBottomRunnable
        implements Runnable
{
    private final MessageThreadFragment fragment;

    private ScrollToBottomRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment)
    {
        return new ScrollToBottomRunnable(fragment);
    }

    @Override
    public void run()
    {
        this.fragment.scrollToBottomAndUnfix();
    }
}
