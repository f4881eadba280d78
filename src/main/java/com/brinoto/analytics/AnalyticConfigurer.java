package com.brinoto.analytics;

/**
 * Implemented by screens; UmengAnalytics prefixes click event ids with this name.
 */
public interface AnalyticConfigurer {
    /**
     * Name under which clicks and page views of this screen are reported.
     */
    String getClickSimpleName();
}
