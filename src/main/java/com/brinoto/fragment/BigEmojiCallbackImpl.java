/*
 * Adapts EmotionLayout's big-emoji callback to MessageThreadFragment: each selection passes its
 * image info and extra string unchanged to the fragment's onBigEmojiSelected.
 */
package com.brinoto.fragment;

import com.brinoto.model.ImageInfo;
import com.brinoto.widget.EmotionLayout;

final class BigEmojiCallbackImpl implements EmotionLayout.BigWuyaEmojiCallback {
    private final MessageThreadFragment fragment;

    private BigEmojiCallbackImpl(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static EmotionLayout.BigWuyaEmojiCallback create(MessageThreadFragment fragment) {
        return new BigEmojiCallbackImpl(fragment);
    }

    @Override
    public void onBigEmojiSelected(ImageInfo imageInfo, String extra) {
        fragment.onBigEmojiSelected(imageInfo, extra);
    }
}
