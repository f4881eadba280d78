/*
 * Swaps the voice icon for the loading placeholder: the placeholder becomes VISIBLE and the icon
 * INVISIBLE. VoicePlayerController.onPrepare posts it through runOnUi.
 */
package com.brinoto.fragment;

import android.view.View;

class ShowPlaceholderRunnable implements Runnable {
    ShowPlaceholderRunnable(
            VoicePlayerController controller) {
        super();
        this.controller = controller;
    }

    final VoicePlayerController controller;

    @Override
    public void run() {
        this.controller.placeholderView.setVisibility(View.VISIBLE);
        this.controller.voiceIcon.setVisibility(View.INVISIBLE);
    }
}
