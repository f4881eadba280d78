/*
 * Runs after a slider action and re-enables the slider's background view and back view. Unless
 * focus is suppressed, it then tells the slider listener of a reset and moves focus to the
 * background view while toggling the soft keyboard.
 */
package com.brinoto.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brinoto.AppContext;

class SliderFocusRunnable implements Runnable {
    final SliderSwitchView slider;
    private boolean suppressFocus = false;

    SliderFocusRunnable(SliderSwitchView view) {
        this.slider = view;
    }

    public void setSuppressFocus(boolean suppressFocus) {
        this.suppressFocus = suppressFocus;
    }

    @Override
    public void run() {
        this.slider.backgroundView.setEnabled(true);
        this.slider.setBackViewEnable(true);
        // With suppressFocus set, only the re-enabling above happens; the listener, focus and
        // keyboard are left alone.
        if (this.suppressFocus) {
            return;
        }
        if (this.slider.sliderListener != null) {
            this.slider.sliderListener.onSliderStateReset();
        }
        if (this.slider.backgroundView != null) {
            this.slider.backgroundView.requestFocus();
            ((InputMethodManager) AppContext.getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 1);
        }
    }
}
