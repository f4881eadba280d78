/*
 * Callback with a single no-argument notification that a red-dot state changed.
 */
package com.brinoto.db;

public interface FindSchoolmateRedDotListener {
    void onRedDotChanged();
}
