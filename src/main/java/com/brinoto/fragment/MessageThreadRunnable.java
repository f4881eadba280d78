package com.brinoto.fragment;

/**
 * When run, asks the fragment to refresh its list layout.
 */
final class MessageThreadRunnable
        implements Runnable
{
    private final MessageThreadFragment fragment;

    private MessageThreadRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment)
    {
        return new MessageThreadRunnable(fragment);
    }

    @Override
    public void run()
    {
        this.fragment.scrollToBottomAndUnfix();
    }
}
