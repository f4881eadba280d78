/*
 * Progress listener for a JiemoImageView that forwards each progress value unchanged to
 * MessageThreadFragment.updateWhisperProgress. create makes a new instance per fragment.
 */
package com.brinoto.fragment;

import com.brinoto.widget.JiemoImageView;

final class MessageThreadProgressListener
        implements JiemoImageView.OnProgressListener
{
    private final MessageThreadFragment fragment;

    private MessageThreadProgressListener(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    public static JiemoImageView.OnProgressListener create(MessageThreadFragment fragment)
    {
        return new MessageThreadProgressListener(fragment);
    }

    @Override
    public void onProgress(int progress)
    {
        fragment.updateWhisperProgress(progress);
    }
}
