/*
 * Location callbacks: start, a fetched LocationInfo, or failure.
 */
package com.brinoto.location;

import com.brinoto.model.LocationInfo;

public interface LocationFetchListener {
    void onLocationStart();
    void onLocationFetched(LocationInfo locationInfo);
    void onLocationFailed();
}
