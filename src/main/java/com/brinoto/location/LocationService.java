/*
 * Keeps a cached LocationInfo backed by preferences and refreshes it through AutoNaviNewLocation
 * once the cached fix is more than a minute old. getInstance looks the service up by a custom
 * system-service name. getLastLocation fills the cache from preferences on first use.
 * startFetchLocation either hands back the cached fix at once or, after onLocationStart, fetches a
 * new one. The new fix is written into the cached object, saved, and reported. The anonymous fetch
 * callback shares cachedLocation with the other methods.
 */
package com.brinoto.location;

import android.content.Context;

import com.brinoto.AppContext;
import com.brinoto.listener.AutoNaviLocationFetchListener;
import com.brinoto.model.LocationInfo;
import com.brinoto.utils.Log;

public class LocationService {
    /**
     * Stays null until getLastLocation, saveLocation or setCachedLocation assigns it; the fetch
     * callback writes into this same object.
     */
    LocationInfo cachedLocation;

    /**
     * Resolves the service through getSystemService on the app context, then on the application
     * context; throws IllegalStateException when neither returns an instance.
     */
    public static LocationService getInstance() {
        Context app = AppContext.getContext();
        LocationService locationService = (LocationService)app.getSystemService("com.brinoto.service.LocationService");
        if (locationService == null) {
            locationService = (LocationService)app.getApplicationContext().getSystemService("com.brinoto.service.LocationService");
        }
        if (locationService != null) {
            return locationService;
        }
        throw new IllegalStateException("locationFetcher  not available");
    }

    /**
     * On first use it creates the cache and loads it from preferences, returning it only if
     * latitude and longitude are both nonzero. The cache is kept even when null is returned: with
     * stored coordinates 0 and 0, the first call returns null and the next call returns that same
     * object.
     */
    public LocationInfo getLastLocation() {
        if (cachedLocation != null) {
            return cachedLocation;
        } else {
            cachedLocation = new LocationInfo();
            cachedLocation.loadFromPreferences();
            if(cachedLocation.getLatitude()!=0 && cachedLocation.getLongitude()!=0){
                return cachedLocation;
            }
        }
        return null;
    }

    /**
     * Replaces the cache with the given object and writes it to preferences.
     */
    public void saveLocation(LocationInfo locationInfo) {
        cachedLocation = locationInfo;
        cachedLocation.saveToPreferences();

    }

    public void setCachedLocation(LocationInfo locationInfo) {
        this.cachedLocation = locationInfo;
    }

    /**
     * Can trigger the first preferences load through getLastLocation before asking the
     * LocationInfo for its own initialized flag.
     */
    public boolean isLocationInitialized() {
        LocationInfo locationInfo = getLastLocation();
        return locationInfo != null && locationInfo.isLocationInitialized();
    }

    /**
     * Both branches leave cachedLocation non-null, because getLastLocation always assigns it. An
     * existing cache is re-read from preferences so the age check uses the stored time.
     */
    public void startFetchLocation(final LocationFetchListener listener) {
        if (Log.debugEnabled) Log.debug("LocationService", "startFetchLocation()");
        //检查最近一分钟内有没有获取到的定位
        long currentTime = System.currentTimeMillis();
        if(cachedLocation == null){
            getLastLocation();
        } else {
            cachedLocation.loadFromPreferences();
        }

        // A fix older than 60000 ms starts a new request. For example, a fix taken 30 s ago is
        // returned at once, while one taken 90 s ago triggers onLocationStart and a fetch.
        if (currentTime - cachedLocation.getTime() > 1000 * 60) {
            if (listener != null) {
                listener.onLocationStart();
            }
            // On success the coordinates go into the existing cached object (x as latitude, y as
            // longitude), stamped with the current time and saved. On failure the cache stays as
            // it was.
            AutoNaviNewLocation locationFetcher = new AutoNaviNewLocation(new AutoNaviLocationFetchListener() {
                @Override
                public void onLocationFetched(double x, double y) {
                    cachedLocation.setLatitude(x);
                    cachedLocation.setLongitude(y);
                    cachedLocation.setTime(System.currentTimeMillis());
                    saveLocation(cachedLocation);
                    if (listener != null) {
                        listener.onLocationFetched(cachedLocation);
                    }
                }
                @Override
                public void onLocationFailed() {
                    if (listener != null) {
                        listener.onLocationFailed();
                    }
                }
            });
            locationFetcher.fetchLocation();

        } else {
            if (listener != null) {
                listener.onLocationFetched(cachedLocation);
            }
        }
    }
}
