/*
 * Starts a location fetch with a blank cached location and a listener that records either the
 * fetched info or a failure flag, then idles the main looper so the callbacks run before the
 * checks. One test sets the "amap.fix" property to "31.23,121.47" and expects those coordinates
 * both in the callback and as the service's last location; the other leaves it unset and expects
 * the failure callback with nothing fetched.
 */
package com.brinoto.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinoto.model.LocationInfo;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A fix from the device (the AMap stand-in, given by amap.fix) reaches LocationService and is kept; no fix fails. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final AtomicReference<LocationInfo> fetched = new AtomicReference<>();
    /**
     * A one-element array lets the anonymous listener set the flag from inside its callback.
     */
    private final boolean[] failed = new boolean[1];

    private void fetch() {
        // Resetting the cached location first keeps a fix from one test from being read in
        // another.
        LocationService.getInstance().setCachedLocation(new LocationInfo());
        LocationService.getInstance().startFetchLocation(new LocationFetchListener() {
            @Override public void onLocationStart() { }
            @Override public void onLocationFetched(LocationInfo info) { fetched.set(info); }
            @Override public void onLocationFailed() { failed[0] = true; }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clearing the property after each test keeps a fix from leaking into the next one.
     */
    @After public void noFix() { System.clearProperty("amap.fix"); }

    @Test public void deviceFixReachesTheServiceAndIsStored() {
        System.setProperty("amap.fix", "31.23,121.47");
        fetch();
        assertEquals(31.23, fetched.get().getLatitude(), 1e-6);
        assertEquals(121.47, fetched.get().getLongitude(), 1e-6);
        assertEquals(121.47, LocationService.getInstance().getLastLocation().getLongitude(), 1e-6);
    }

    @Test public void noFixReportsFailure() {
        fetch();
        assertTrue(failed[0]);
        assertNull(fetched.get());
    }
}
