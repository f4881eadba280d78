/*
 * Records an event through the shared logger from AnalyticsManager, attaching the parameter only
 * when there is one.
 */
package com.brinoto.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsDefinition {

    public static void logEvent(String eventId, String parameter) {
        // A null or empty parameter selects the plain logEvent path; logEvent("share", "photo")
        // instead sends the map {parameter=photo}.
        if(!TextUtils.isEmpty(parameter)) {
            Map<String, String> map = new HashMap<>();
            map.put("parameter", parameter);
            AnalyticsManager.getAnalyticsLogger().logEventWithParams(eventId, map);
        }else {
            AnalyticsManager.getAnalyticsLogger().logEvent(eventId);
        }
    }

}
