/*
 * Callback with a single no-argument notification that sessions were received.
 */
package com.brinoto.db;

public interface SessionsReceiveListener {
    void onSessionsReceived();
}
