package com.brinoto.fragment;

class FragmentVisibleRunnable implements Runnable {
    FragmentVisibleRunnable(
            VoicePlayerController controller) {
        super();
        this.controller = controller;
    }

    final VoicePlayerController controller;

    @Override
    public void run() {
        // In handset mode, shows a temporary tip when playback starts; otherwise nothing happens.
        if (this.controller.fragment.handsetMode) {
            this.controller.fragment.tipText.setText(2131165246);
            this.controller.fragment.tipIcon.setImageResource(2130837595);
            this.controller.fragment.showTipTemporarily();
        }
    }
}
