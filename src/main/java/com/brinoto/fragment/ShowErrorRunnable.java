package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Toaster;

class ShowErrorRunnable implements Runnable {
    ShowErrorRunnable(
            VoicePlayerController controller) {
        super();
        this.controller = controller;
    }

    final VoicePlayerController controller;

    @Override
    public void run() {
        // Shows a toast for the failure, then restores the icon: placeholder 4 is INVISIBLE, icon
        // 0 is VISIBLE.
        Toaster.show(AppContext.getContext(), R.string.network_error_message);
        this.controller.placeholderView.setVisibility(4);
        this.controller.voiceIcon.setVisibility(0);
    }
}
