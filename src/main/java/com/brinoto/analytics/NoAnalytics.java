/*
 * Null-object implementation of AnalyticsLogger: every method, lifecycle hooks included, ignores
 * its arguments and returns at once, so it can fill any place that needs a logger while recording
 * nothing. Passing null for any argument is harmless, since none is read.
 */
package com.brinoto.analytics;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brinoto.model.Gender;

import java.util.Map;

public class NoAnalytics implements AnalyticsLogger {

    /**
     * Holds no state, so no call, init included, has to come before any other.
     */
    @Override
    public void logEvent(String eventId) {}

    @Override
    public void logEventWithFlag(String eventId, boolean b) {}

    @Override
    public void logEventWithParams(String eventId, Map<String, String> mMap) {}

    @Override
    public void endTimedEvent(String eventId, Map<String, String> mMap) {}

    @Override
    public void setLogEvents(boolean enabled) {}

    @Override
    public void onResume(Context context) {}

    @Override
    public void onPause(Context context) {}

    @Override
    public void init() {}

    @Override
    public void setReportUrl(String url) {}

    @Override
    public void setUserId(String userId) {}

    @Override
    public void logClickEvent(AnalyticConfigurer analyticConfigurer, String eventId) {}

    @Override
    public void setGender(Gender gender) {}

    @Override
    public void onStartFragment(Fragment fragment, AnalyticConfigurer configurer) {}

    @Override
    public void onEndFragment(Fragment fragment, AnalyticConfigurer configurer) {}
}
