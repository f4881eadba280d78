/*
 * Single no-argument callback fired when a contact item is clicked.
 */
package com.brinoto.listener;

public interface OnContactsItemClick {
    void onContactItemClick();
}
