/*
 * Listens to WhisperNotifyController and, on each change notification, has the fragment rebuild
 * its whisper dialog through refreshWhisperDialog; the notification itself carries no data.
 */
package com.brinoto.fragment;

import com.brinoto.service.WhisperNotifyController;

final class WhisperNotifyListenerImpl implements WhisperNotifyController.WhisperNotifyListener {
    private final MessageThreadFragment fragment;

    private WhisperNotifyListenerImpl(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static WhisperNotifyController.WhisperNotifyListener create(MessageThreadFragment fragment) {
        return new WhisperNotifyListenerImpl(fragment);
    }

    @Override
    public void onChanged() {
        fragment.refreshWhisperDialog();
    }
}
