/*
 * Receives the new width and height with the old ones after a size change.
 */
package com.brinoto.listener;

public interface OnSizeChangedListener {
    public void onSizeChanged(int w, int h, int oldw, int oldh);
}
