/*
 * Keeps the VoicePlayerController it was built with and, when run, reads handsetMode and the tip
 * views through its fragment, so tipText and tipIcon must already exist by then.
 */
package com.brinoto.fragment;
import com.brinoto.R;

class HandsetTipRunnable implements Runnable {
    HandsetTipRunnable(
            VoicePlayerController controller) {
        super();
        this.controller = controller;
    }

    final VoicePlayerController controller;

    @Override
    public void run() {
        // In handset mode, shows a temporary tip when playback starts; otherwise nothing happens.
        if (this.controller.fragment.handsetMode) {
            // Text and icon are set first, so the tip shown next carries the phone-call label and
            // image.
            this.controller.fragment.tipText.setText(R.string.audio_current_phonecall);
            this.controller.fragment.tipIcon.setImageResource(R.drawable.audio_mode_phonecall);
            this.controller.fragment.showTipTemporarily();
        }
    }
}
