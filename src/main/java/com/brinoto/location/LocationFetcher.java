/*
 * Implements every LocationFetchListener callback with an empty body, so a subclass overrides only
 * the ones it needs.
 */
package com.brinoto.location;

import com.brinoto.model.LocationInfo;

public class LocationFetcher implements LocationFetchListener {
    @Override
    public void onLocationStart() {

    }

    @Override
    public void onLocationFetched(LocationInfo locationInfo) {

    }

    @Override
    public void onLocationFailed() {

    }
}
