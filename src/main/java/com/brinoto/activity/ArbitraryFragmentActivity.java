/*
 * Hosts a single fragment whose class name and argument bundle come from the launching intent, and
 * sets the window mode and transitions from flags in that same bundle. onCreate reads the flags
 * before the base onCreate runs, because the base sets the content view and calls
 * initStartingFragment. initStartingFragment builds the named fragment by reflection. finish then
 * picks exactly one exit transition from the flags, unless activity-level or ICS transitions were
 * requested.
 */
package com.brinoto.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.brinoto.R;
import com.brinoto.transition.transition.TransitionCompat;
import com.brinoto.utils.Log;

public class ArbitraryFragmentActivity extends BaseFragmentActivity {
    private boolean useActivityAnimation;
    private boolean useActivityIcs;
    private int enterAnimation;
    private int exitAnimation;
    private boolean noAnimation;
    private boolean animationUp;
    private boolean animationFade;
    private boolean animationLongFade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same EXTRAS_BUNDLE is handed to the fragment as its arguments in
        // initStartingFragment. Absent keys read as false or 0.
        Bundle extra = getIntent().getBundleExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE");
        if (extra != null) {
            useActivityAnimation = extra.getBoolean("use_activity_animation");
            useActivityIcs = extra.getBoolean("use_activity_ics");
            enterAnimation = extra.getInt("com.brinoto.activity.ArbitraryFragmentActivity.ARGUMENTS_ENTER_ANIMATION");
            exitAnimation = extra.getInt("com.brinoto.activity.ArbitraryFragmentActivity.ARGUMENTS_EXIT_ANIMATION");
            noAnimation = extra.getBoolean("noAnimation");

            animationUp = extra.getBoolean("ANIMATION_UP");
            animationFade = extra.getBoolean("ANIMATION_FADE");
            animationLongFade = extra.getBoolean("ANIMATION_LONG_FADE");

            // Both window changes must come before super.onCreate, because requestWindowFeature
            // has to precede the setContentView call that the base onCreate makes.
            if (extra.getBoolean("arguments_key_window_softinputmode", false)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

            if (extra.getBoolean("com.brinoto.activity.ArbitraryFragmentActivity.ARGUMENTS_full_screen")) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        super.onCreate(savedInstanceState);

        if (!useActivityAnimation) {
            if (enterAnimation != 0) {
                // The incoming activity plays enterAnimation while the outgoing one plays
                // R.anim.alpha. A value of 0, which is also what a missing key gives, keeps the
                // default transition.
                overridePendingTransition(enterAnimation, R.anim.alpha);
            }
        }
    }

    @Override
    public void goBack() {
        // The keyboard is hidden before going back. An IllegalStateException from onBackPressed is
        // printed and swallowed, so the activity stays open.
        try {
            hideSoftInput();
            onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void supportFinishAfterTransition() {
        // With the ICS flag set, finishing is delegated to TransitionCompat, and finish below then
        // skips every overridePendingTransition.
        if (useActivityIcs) {
            TransitionCompat.finishAfterTransition(this);
        } else {
            super.supportFinishAfterTransition();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Priority order: an explicit exitAnimation wins first, then the up, long-fade and fade
        // flags are checked in that order, with a right slide as the default. For example,
        // animationUp=true and animationFade=true give the playlist slide. noAnimation or
        // activityNoAnimation forces no_anim on both sides.
        if (!useActivityAnimation && !useActivityIcs) {
            if (exitAnimation != 0) {
                overridePendingTransition(R.anim.alpha, exitAnimation);
            } else if (!noAnimation && !isActivityNoAnimation()) {
                if (animationUp) {
                    overridePendingTransition(R.anim.playlist_slide_in, R.anim.playlist_down_out);
                } else if (animationLongFade) {
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (animationFade) {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                }
            } else {
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }
    }

    @Override
    protected void initStartingFragment() {
        String fragmentClassName = null;
        Bundle fragmentArguments = null;
        // The fragment is created only when the holder is empty. After recreation the fragment
        // manager has already restored one, and this check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_holder) == null && getIntent() != null
                && getIntent().getExtras() != null) {
            fragmentClassName = getIntent().getExtras().getString("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME");
            fragmentArguments = getIntent().getExtras().getBundle("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE");
        }
        if (Log.debugEnabled) {
            Log.debug("ArbitraryFragmentActivity", "initializeStartingFragment(), className=" + fragmentClassName);
        }
        if (fragmentClassName != null) {
            try {
                // The class must be a Fragment with a public no-argument constructor. Any failure
                // is printed, and the holder stays empty.
                showFragmentWithArguments((Fragment) Class.forName(fragmentClassName).newInstance(), fragmentArguments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by callers through the setter. It suppresses the slide and fade exits in finish, in the
     * same way as the noAnimation extra.
     */
    private boolean activityNoAnimation;

    public boolean isActivityNoAnimation() {
        return activityNoAnimation;
    }

    public void setActivityNoAnimation(boolean activityNoAnimation) {
        this.activityNoAnimation = activityNoAnimation;
    }

    @Override
    public String getClickSimpleName() {
        return getClass().getSimpleName();
    }
}
