package com.brinoto.fragment;

import android.graphics.Bitmap;

import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.widget.JiemoImageView;

/**
 * Forwards an image load result to the fragment with the message this listener was created for, so
 * the handler knows which message finished.
 */
final class MessageImageLoadListener implements JiemoImageView.OnLoadListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private MessageImageLoadListener(MessageThreadFragment f, PrivateMsgInfo i) {
        fragment = f;
        info = i;
    }

    public static JiemoImageView.OnLoadListener create(MessageThreadFragment f, PrivateMsgInfo i) {
        return new MessageImageLoadListener(f, i);
    }

    @Override
    public void onLoad(Bitmap bitmap) {
        fragment.onWhisperImageLoaded(info, bitmap);
    }
}
