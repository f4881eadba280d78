/*
 * Holds one process-wide fan-out logger, created lazily on first access; init empties it and
 * registers a UmengAnalytics back end.
 */
package com.brinoto.analytics;

public class AnalyticsManager {

    private static MuitleAnalyticsLogger analyticsLogger ;

    public static MuitleAnalyticsLogger getAnalyticsLogger() {
        if(analyticsLogger == null) {
            analyticsLogger = new MuitleAnalyticsLogger();
        }
        return analyticsLogger;
    }

    /**
     * Clearing first means repeat calls leave one back end instead of stacking duplicates.
     */
    public static void init() {
        getAnalyticsLogger().clearLoggers();

        getAnalyticsLogger().addLogger(new UmengAnalytics());

    }


}
