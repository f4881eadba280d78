/*
 * Drives one cold launch through AppDriver. launch() returns the first activity, which must show
 * the version text and already be finishing. follow() then returns the next activity, which must
 * be LoginActivity showing the landing fragment in fragment_holder.
 */
package com.brinoto.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.fragment.LandingPageFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run from the launcher icon: the splash shows, then the landing page follows. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test public void firstRunSplashThenLanding() throws Exception {
        AppDriver d = new AppDriver();
        Activity splash = d.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(splash.findViewById(R.id.textVersion));
        // The splash must already be finishing when launch returns, before the test drives
        // anything else.
        assertTrue(splash.isFinishing());

        Activity next = d.follow();
        assertTrue(next instanceof LoginActivity);
        assertTrue(((FragmentActivity) next).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder) instanceof LandingPageFragment);
    }
}
