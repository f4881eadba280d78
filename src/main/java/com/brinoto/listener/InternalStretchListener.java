/*
 * Asks whether stretch mode is on and passes MotionEvents for stretch down and up.
 */
package com.brinoto.listener;

import android.view.MotionEvent;

public interface InternalStretchListener {
    boolean isStretchModeEnable();
    boolean onStretchDown(MotionEvent event);
    boolean onStretchUp(MotionEvent event);
}
