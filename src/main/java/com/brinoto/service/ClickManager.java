package com.brinoto.service;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

/**
 * Holds the resumed activity, its fragment manager and handler, so code without an activity of
 * its own can reach them. The activity sets them in onResume and clears them in onPause.
 */
public class ClickManager {
    private static final ClickManager instance = new ClickManager();
    private FragmentManager fragmentManager;
    private Activity currentActivity;
    private Handler handler;

    public static ClickManager getInstance() {
        return instance;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
