package com.brinoto.fragment;

class ShowPlaceholderRunnable implements Runnable {
    ShowPlaceholderRunnable(
            VoicePlayerController controller) {
        super();
        this.controller = controller;
    }

    final VoicePlayerController controller;

    @Override
    public void run() {
        // Swaps in the loading placeholder; the icon goes INVISIBLE and keeps its space.
        this.controller.placeholderView.setVisibility(0);
        this.controller.voiceIcon.setVisibility(4);
    }
}
