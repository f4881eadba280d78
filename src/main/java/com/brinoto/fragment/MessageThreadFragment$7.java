package com.brinoto.fragment;

import com.brinoto.service.ScreenshotManager$ScreenShotListener;

/**
 * Screenshot listener; the screenshot path argument is ignored.
 */
class MessageThreadFragment$7
        implements ScreenshotManager$ScreenShotListener
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$7(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void onScreenshotTaken(String paramString)
    {
        // View.post makes sendBurnMessage run on the UI thread, not the listener's thread.
        this.fragment.headerLayout.post(new MessageThreadFragment$7$1(this));
    }
}
