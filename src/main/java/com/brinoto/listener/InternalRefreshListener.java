/*
 * Receives the pull distance while it changes and again on release.
 */
package com.brinoto.listener;

public interface InternalRefreshListener{
    void onPullDistanceChanged(float distance);
    void onPullReleased(float distance);
}
