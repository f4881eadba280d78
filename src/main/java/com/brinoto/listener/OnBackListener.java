/*
 * Reports as a boolean whether the back action should be intercepted.
 */
package com.brinoto.listener;

public interface OnBackListener {
    public boolean isInterceptBack();
}
