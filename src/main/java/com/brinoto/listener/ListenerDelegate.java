/*
 * Supplies the UserLinkClickListener that the holder of this delegate should use.
 */
package com.brinoto.listener;

public interface ListenerDelegate {
    UserLinkClickListener getUserLinkClickListener();
}
