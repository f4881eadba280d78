package com.brinoto.fragment;

import android.view.View;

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
        // Shows a toast for the failure, then restores the icon: the placeholder goes INVISIBLE,
        // the icon VISIBLE.
        Toaster.show(AppContext.getContext(), R.string.network_error_message);
        this.controller.placeholderView.setVisibility(View.INVISIBLE);
        this.controller.voiceIcon.setVisibility(View.VISIBLE);
    }
}
