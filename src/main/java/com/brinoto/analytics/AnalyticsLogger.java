/*
 * Contract every analytics back end implements: events with or without a parameter map or a flag,
 * timed-event ending, user id, gender and report URL settings, an init hook, and lifecycle hooks
 * for contexts and for fragments identified through an AnalyticConfigurer.
 */
package com.brinoto.analytics;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brinoto.model.Gender;

import java.util.Map;

public interface AnalyticsLogger {

    void logEvent(String eventId);

    void logEventWithParams(String eventId, Map<String, String> mMap);

    void endTimedEvent(String eventId, Map<String, String> mMap);

    void setLogEvents(boolean enabled);

    void onResume(Context context);

    void onPause(Context context);

    void init();

    void setReportUrl(String url);

    void setUserId(String userId);

    void logClickEvent(AnalyticConfigurer analyticConfigurer, String label);

    void setGender(Gender gender);

    void onStartFragment(Fragment fragment, AnalyticConfigurer configurer);

    void onEndFragment(Fragment fragment, AnalyticConfigurer configurer);

    void logEventWithFlag(String eventId, boolean b);

}
