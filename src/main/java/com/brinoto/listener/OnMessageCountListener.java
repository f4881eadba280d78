/*
 * Signals that the message count is enabled or disabled, each with an animBottom flag.
 */
package com.brinoto.listener;

public interface OnMessageCountListener {
    public void onMessageCountEnabled(boolean animBottom);
    public void onMessageCountDisabled(boolean animBottom);
}
