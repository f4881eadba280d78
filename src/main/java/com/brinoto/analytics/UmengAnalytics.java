/*
 * Maps AnalyticsLogger calls onto static calls of the a_2 and c_2 classes, using the application
 * context from AppContext where one is passed. Setup runs in the constructor, so creating an
 * instance has effects beyond this object. Only event, click and fragment calls are forwarded; the
 * other methods have empty bodies, several of them marked deprecated.
 */
package com.brinoto.analytics;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.d.a.a_2;
import com.d.a.c_2;
import com.brinoto.AppContext;
import com.brinoto.model.Gender;
import com.brinoto.utils.BuildUtils;

import java.util.Map;

public class UmengAnalytics implements AnalyticsLogger {

    /**
     * Each new instance repeats these four calls: the fixed string with a null first argument,
     * then the build channel from BuildUtils, then the two false flags.
     */
    public UmengAnalytics() {
        a_2.a(null,"YOUR_UMENG_APP_KEY");
        a_2.a(BuildUtils.getChannel());
        c_2.b(false);
        c_2.a(false);
    }

    @Override
    public void logEvent(String eventId) {
        c_2.a(AppContext.getContext(),eventId);
    }

    @Override
    public void logEventWithFlag(String eventId, boolean b) {
        // The flag is dropped; the event goes out exactly as it would through logEvent.
        logEvent(eventId);
    }

    @Override
    public void logEventWithParams(String eventId, Map<String, String> mMap) {
        c_2.a(AppContext.getContext(),eventId,mMap);
    }

    @Override
    @Deprecated
    public void endTimedEvent(String eventId, Map<String, String> mMap) {
    }

    @Override
    public void setLogEvents(boolean enabled) {}

    @Override
    @Deprecated
    public void onResume(Context context) {
    }

    @Override
    @Deprecated
    public void onPause(Context context) {
    }

    @Override
    @Deprecated
    public void init() {
    }

    @Override
    @Deprecated
    public void setReportUrl(String url) {
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void logClickEvent(AnalyticConfigurer analyticConfigurer, String eventId ) {
        // Click events are named page_label; for example, page "Home" and label "like" give
        // "Home_like".
        String page = analyticConfigurer.getClickSimpleName();
        c_2.a(AppContext.getContext(), page + "_" + eventId);
    }

    @Override
    @Deprecated
    public void setGender(Gender gender) {}

    @Override
    public void onStartFragment(Fragment fragment, AnalyticConfigurer configurer) {
        // Passes the screen name and then whatever getActivity returns at call time; onEndFragment
        // mirrors this with the a and b calls swapped.
        c_2.a(configurer.getClickSimpleName());
        c_2.b(fragment.getActivity());
    }

    @Override
    public void onEndFragment(Fragment fragment, AnalyticConfigurer configurer) {
        c_2.b(configurer.getClickSimpleName());
        c_2.a(fragment.getActivity());
    }

}
