/*
 * Keeps a latitude/longitude pair in degrees and the time it was taken. It copies them to and from
 * Preferences: the coordinates as decimal strings and the time as a long.
 */
package com.brinoto.model;

import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;

import java.io.Serializable;

/**
 * Last known position (degrees) and when it was taken (ms); kept in Preferences between runs.
 */
public class LocationInfo implements Serializable {
    private double latitude;
    private double longitude;
    private long time;

    public LocationInfo() {
    }

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * True once a position other than 0,0 is held.
     */
    public boolean isLocationInitialized() {
        // One non-zero coordinate is enough, so 0, 12.5 gives true. A real fix at exactly 0,0
        // reads as unset.
        return latitude != 0 || longitude != 0;
    }

    public void loadFromPreferences() {
        Preferences prefs = Preferences.get(AppContext.getContext());
        // parseDouble throws on non-numeric or null text. If only the longitude fails, latitude
        // has already been overwritten.
        latitude = Double.parseDouble(prefs.getLastLocationLatitude());
        longitude = Double.parseDouble(prefs.getLastLocationLongitude());
        time = prefs.getLastLocationTime();
    }

    public void saveToPreferences() {
        Preferences prefs = Preferences.get(AppContext.getContext());
        // The text from String.valueOf parses back to the same double, so a save followed by a
        // load keeps 31.2304 exact.
        prefs.setLastLocationLatitude(String.valueOf(latitude));
        prefs.setLastLocationLongitude(String.valueOf(longitude));
        prefs.setLastLocationTime(time);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
