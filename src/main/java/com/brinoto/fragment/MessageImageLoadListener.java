/*
 * Reports a finished JiemoImageView load to the fragment's onWhisperImageLoaded, together with the
 * PrivateMsgInfo captured at creation, so each loaded bitmap is tied back to the message it was
 * requested for.
 */
package com.brinoto.fragment;

import android.graphics.Bitmap;

import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.widget.JiemoImageView;

final class MessageImageLoadListener implements JiemoImageView.OnLoadListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private MessageImageLoadListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static JiemoImageView.OnLoadListener create(MessageThreadFragment fragment, PrivateMsgInfo info) {
        return new MessageImageLoadListener(fragment, info);
    }

    @Override
    public void onLoad(Bitmap bitmap) {
        fragment.onWhisperImageLoaded(info, bitmap);
    }
}
