/*
 * Receives the latitude and longitude from a finished location request, or a failure.
 */
package com.brinoto.listener;

public interface AutoNaviLocationFetchListener {
    public void onLocationFetched(double latitude, double longitude);
    public void onLocationFailed();
}
