package com.brinoto.listener;

/**
 * Tapping the full super-interest entry asks the host to offer sharing.
 */
public interface onShareAddSuperClickListener {
    void showShareDialog();
}
