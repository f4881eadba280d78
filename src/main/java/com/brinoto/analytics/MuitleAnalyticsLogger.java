/*
 * Composite logger that forwards each AnalyticsLogger call, in registration order, to every logger
 * added with addLogger, so callers see a single logger however many back ends are active. The list
 * belongs to this object and changes only through addLogger and clearLoggers; with nothing
 * registered, every call does nothing beyond optional debug output. Event and fragment calls also
 * write a debug line when debugging is on.
 */
package com.brinoto.analytics;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brinoto.model.Gender;
import com.brinoto.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MuitleAnalyticsLogger implements AnalyticsLogger {
    /**
     * Copied once when the class initializes; the event methods test this copy, while the fragment
     * methods read Log.debugEnabled directly.
     */
    private static final boolean debugEnabled =  Log.debugEnabled;
    /**
     * Initial capacity two; nothing stops the same logger being added twice, in which case it
     * receives every call twice.
     */
    private List<AnalyticsLogger> loggers = new ArrayList<>(2);


    public void addLogger(AnalyticsLogger mLogger) {
        loggers.add(mLogger);
    }

    public void clearLoggers() {
        loggers.clear();
    }


    @Override
    public void logEvent(String eventId) {
        // The debug line is written before forwarding, so it appears even when no logger is
        // registered.
        if(debugEnabled) {
            Log.debug("MuitleAnalyticsLogger", "eventId=" + eventId);
        }
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.logEvent(eventId);
        }
    }

    @Override
    public void logEventWithFlag(String eventId, boolean b) {
        if(debugEnabled) {
            Log.debug("MuitleAnalyticsLogger", "eventId=" + eventId);
        }
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.logEventWithFlag(eventId,b);
        }
    }


    @Override
    public void logEventWithParams(String eventId, Map<String, String> mMap) {
        // mMap is printed through its toString and handed to each logger as the same object, so a
        // logger that changes it affects the loggers after it.
        if(debugEnabled) {
            Log.debug("MuitleAnalyticsLogger", "eventId=" + eventId + "    mMap=" + mMap);
        }
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.logEventWithParams(eventId,mMap);
        }
    }

    @Override
    public void endTimedEvent(String eventId, Map<String, String> mMap) {
        if(debugEnabled) {
            Log.debug("MuitleAnalyticsLogger", "endTimedEvent=" + eventId + "  mMap=" + mMap);
        }
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.endTimedEvent(eventId, mMap);
        }
    }

    @Override
    public void setLogEvents(boolean enabled) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.setLogEvents(enabled);
        }
    }

    @Override
    public void onResume(Context context) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.onPause(context);
        }
    }

    @Override
    public void init() {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.init();
        }
    }

    @Override
    public void setReportUrl(String url) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.setReportUrl(url);
        }
    }

    @Override
    public void setUserId(String userId) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.setUserId(userId);
        }
    }

    @Override
    public void logClickEvent(AnalyticConfigurer analyticConfigurer, String label) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.logClickEvent(analyticConfigurer, label);
        }
    }

    @Override
    public void setGender(Gender gender) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.setGender(gender);
        }
    }

    @Override
    public void onStartFragment(Fragment fragment, AnalyticConfigurer configurer) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.onStartFragment(fragment, configurer);
        }
        // Here the debug line follows forwarding and calls getClickSimpleName, so configurer must
        // be non-null whenever debugging is on.
        if(Log.debugEnabled) {
            Log.debug("MuitleAnalyticsLogger"
                    , "onStartFragment  configurer=" + configurer.getClickSimpleName());
        }
    }

    @Override
    public void onEndFragment(Fragment fragment, AnalyticConfigurer configurer) {
        for(AnalyticsLogger mLogger: loggers) {
            mLogger.onEndFragment(fragment, configurer);
        }
        if(Log.debugEnabled) {
            Log.debug("MuitleAnalyticsLogger"
                    , "onEndFragment  configurer=" + configurer.getClickSimpleName());
        }
    }

}
