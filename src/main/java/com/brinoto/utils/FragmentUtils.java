/*
 * Shows a fragment either inside the current activity, through a transaction on the given
 * FragmentManager, or in a new ArbitraryFragmentActivity or TranslucentActivity whose intent
 * carries the fragment's class name and a Bundle under fixed extra keys. Only the class travels to
 * the new activity, so any state the fragment needs must be in that Bundle. Boolean keys in the
 * same Bundle steer behaviour: noBackStack skips the back stack or adds FLAG_ACTIVITY_NO_HISTORY
 * where it is read, and the animation keys choose the transition that applyTransitionAnimation
 * applies after most activity starts, while the view-based starters can use a scale-up from the
 * view instead.
 */
package com.brinoto.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.TranslucentActivity;
import com.brinoto.transition.ActivityCompatICS;
import com.brinoto.transition.ActivityOptionsCompatICS;

public class FragmentUtils {

    /**
     * Reads and removes showAnimation and noBackStack from args before the Bundle becomes the
     * fragment's arguments, so the fragment never sees them; this changes the caller's Bundle.
     * Without args the transaction is always added to the back stack.
     */
    public static void replaceFragment(FragmentManager fm, Fragment contentFragment, Bundle args) {
        FragmentTransaction ft = fm.beginTransaction();
        boolean noBackStack = false;
        if (args != null) {
            boolean showAnimation = args.getBoolean("showAnimation");
            if (showAnimation) {
                // setCustomAnimations takes enter, exit, popEnter and popExit in that order, so
                // the last two play when this entry is popped.
                ft.setCustomAnimations(R.anim.fragment_animation_in_from_right,
                        R.anim.fragment_animation_out_to_right,
                        R.anim.fragment_animation_in_from_left,
                        R.anim.fragment_animation_out_to_left);
                args.remove("showAnimation");
            }
            noBackStack = args.getBoolean("noBackStack");
            if (noBackStack) {
                args.remove("noBackStack");
            }
            contentFragment.setArguments(args);
        }
        // The screen's fragment goes where the host activity shows it (R.id.content is the action
        // bar's own container).
        ft.replace(R.id.fragment_holder, contentFragment);
        // With noBackStack set, no back stack entry is made, so Back will not return to the
        // replaced fragment.
        if (!noBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
        // Runs the committed transaction at once, so the new fragment is attached when this method
        // returns; calling it while the manager is already executing transactions throws
        // IllegalStateException.
        fm.executePendingTransactions();
    }

    public static void startFragmentActivity(Activity activity, Fragment contentFragment,
            Bundle args) {
        // contentFragment is used only for its class name, and its own arguments and fields are
        // not carried over, so pass data in args.
        Intent intent = new Intent(activity, ArbitraryFragmentActivity.class);
        if (args != null) {
            boolean noBackStack = args.getBoolean("noBackStack");
            // Here noBackStack stays in args and so also reaches the new activity's Bundle.
            if (noBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
        }
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", contentFragment
                .getClass().getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        activity.startActivity(intent);
        // overridePendingTransition only affects a transition requested just before it, so it must
        // follow startActivity.
        applyTransitionAnimation(activity, args);
    }

    /**
     * Needs API 16 for ActivityOptions; on older devices or without a view it falls back to a
     * plain start with the Bundle-driven transition.
     */
    @TargetApi(16)
    public static void startFragmentActivityFromView(Context context, Class<?> fragmentClass,
            Bundle extra, View v) {
        Intent intent = new Intent(context, ArbitraryFragmentActivity.class);
        if (extra != null) {
            boolean noBackStack = extra.getBoolean("noBackStack");
            if (noBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
        }
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME",
                fragmentClass.getName());
        // The scale-up starts from the view's own bounds, (0, 0) to its width and height, and
        // use_activity_animation is set in the Bundle, which is created if absent.
        if (v != null && Utils.hasJellyBean()) {
            if (extra == null) {
                extra = new Bundle();
            }
            ActivityOptions options = ActivityOptions
                    .makeScaleUpAnimation(v, 0, 0, v.getWidth(),
                            v.getHeight());
            extra.putBoolean("use_activity_animation", true);
            intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
            context.startActivity(intent, options.toBundle());
        } else {
            intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
            context.startActivity(intent);
            // A non-Activity context has no pending transition to override, so no animation is
            // applied.
            if (context instanceof Activity) {
                applyTransitionAnimation(((Activity) context), extra);
            }
        }
    }

    /**
     * Same flow as startFragmentActivityFromView but for TranslucentActivity, using the
     * ICS-compatible scale-up with the view's measured size. That branch casts context to
     * Activity, so a non-Activity context with a view throws ClassCastException on ICS and later.
     */
    public static void startTranslucentActivityFromView(Context context, Class<?> fragmentClass,
            Bundle extra, View v) {
        Intent intent = new Intent(context, TranslucentActivity.class);
        if (extra != null) {
            boolean noBackStack = extra.getBoolean("noBackStack");
            if (noBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
        }
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME",
                fragmentClass.getName());
        if (v != null && Utils.hasIceCreamSandwich()) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            ActivityOptionsCompatICS options = ActivityOptionsCompatICS
                    .makeScaleUpAnimation(context, v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            if (extra == null) {
                extra = new Bundle();
            }
            extra.putBoolean("use_activity_animation", true);
            // use_activity_ics is set alongside use_activity_animation only on this compatibility
            // path.
            extra.putBoolean("use_activity_ics", true);
            intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
            ActivityCompatICS.startActivity(((Activity) context), intent, options.toBundle());
        } else {
            intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
            context.startActivity(intent);
            if (context instanceof Activity) {
                applyTransitionAnimation(((Activity) context), extra);
            }
        }
    }

    /**
     * Starts from the fragment's activity, so the result arrives in that activity's
     * onActivityResult; the fragment must be attached, because getActivity is dereferenced.
     */
    public static void startFragmentForResult(Fragment fragment, Fragment contentFragment,
            Bundle args, int requestCode) {
        Intent intent = new Intent(AppContext.getContext(), ArbitraryFragmentActivity.class);
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", contentFragment
                .getClass().getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        fragment.getActivity().startActivityForResult(intent, requestCode);
        applyTransitionAnimation(fragment.getActivity(), args);
    }

    /**
     * Starts the activity for result from the fragment itself, so the result
     * is delivered to that fragment.
     */
    public static void startFragmentForResultDirect(Fragment fragment, Fragment contentFragment,
            Bundle args, int requestCode) {
        Intent intent = new Intent(AppContext.getContext(), ArbitraryFragmentActivity.class);
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", contentFragment
                .getClass().getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        fragment.startActivityForResult(intent, requestCode);
        // The transition is still applied through the hosting activity, where the pending
        // transition belongs.
        applyTransitionAnimation(fragment.getActivity(), args);
    }

    /**
     * Returns without starting anything when the fragment is detached. Neither branch calls
     * applyTransitionAnimation, so the Bundle's animation keys have no effect here.
     */
    @TargetApi(16)
    public static void startFragmentForResultFromView(Fragment fragment, Class fragmentClass,
            Bundle extra, int requestCode, View v) {
        Intent intent = new Intent(AppContext.getContext(), ArbitraryFragmentActivity.class);
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME",
                fragmentClass.getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
        if (fragment.getActivity() != null) {

            if (v != null && Utils.hasJellyBean()) {
                if (extra == null) {
                    extra = new Bundle();
                }
                ActivityOptions options = ActivityOptions
                        .makeScaleUpAnimation(v, 0, 0, v.getWidth(),
                                v.getHeight());
                extra.putBoolean("use_activity_animation", true);
                // Replaces the extra put above, because extra may have just been created or gained
                // use_activity_animation.
                intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
                fragment.getActivity()
                        .startActivityForResult(intent, requestCode, options.toBundle());
            } else {
                intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", extra);
                fragment.getActivity().startActivityForResult(intent, requestCode);

            }
        }
    }

    /**
     * Apply custom activity transition animations
     * 
     * @param args Transition animation is controlled by keys in the Bundle.
     *            bool noAnimation true for disabling animation. bool
     *            ANIMATION_UP true for shown from up direction and hidden in
     *            the same.
     */
    public static void applyTransitionAnimation(Activity activity, Bundle args) {
        // Keys are checked in a fixed precedence: noAnimation, then ANIMATION_UP, then
        // ANIMATION_LONG_FADE, then ANIMATION_FADE, else the slide from the right. For example,
        // with ANIMATION_UP and ANIMATION_FADE both true, the translate-from-up pair is used. A
        // null Bundle also gets the default slide.
        boolean isAnimationUp = false;
        boolean isNoAnimation = false;
        boolean isAnimationFade = false;
        boolean isAnimationLongFade = false;
        if (args != null) {
            isNoAnimation = args.getBoolean("noAnimation");
            isAnimationUp = args.getBoolean("ANIMATION_UP");
            isAnimationFade = args.getBoolean("ANIMATION_FADE");
            isAnimationLongFade = args.getBoolean("ANIMATION_LONG_FADE");
        }
        if (isNoAnimation) {
            activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else if (isAnimationUp) {
            activity.overridePendingTransition(R.anim.translate_from_up, R.anim.translate_to_up);
        } else if(isAnimationLongFade) {
            activity.overridePendingTransition(R.anim.long_fade_in, R.anim.long_fade_out);
        } else if (isAnimationFade) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(R.anim.fragment_animation_in_from_right,
                    R.anim.fragment_animation_out_to_right);
        }
    }

    /**
     * Starts a translucent activity hosting the given fragment.
     */
    public static void startTranslucentFragment(Context context, Fragment contentFragment, Bundle args) {
        // Same as startTranslucentActivity, but takes an instance and uses only its class name.
        Intent intent = new Intent(context, TranslucentActivity.class);
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", contentFragment
                .getClass().getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        context.startActivity(intent);
        if (context instanceof Activity) {
            applyTransitionAnimation(((Activity) context), args);
        }
    }

    public static void startTranslucentActivity(Context context, Class<?> fragmentClass, Bundle args) {
        // noBackStack is not read here, so that key never adds FLAG_ACTIVITY_NO_HISTORY for this
        // start.
        Intent intent = new Intent(context, TranslucentActivity.class);
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME",
                fragmentClass.getName());
        intent.putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        context.startActivity(intent);

        if (context instanceof Activity) {
            applyTransitionAnimation(((Activity) context), args);
        }
    }

    /**
     * Unlike replaceFragment, it targets any container, passes args through unchanged with any
     * control keys still in them, and never adds to the back stack. It tags the fragment with its
     * class name so findFragmentByTag can locate it, and the transaction runs immediately.
     */
    public static void replaceFragmentInContainer(int container, FragmentManager fm, Fragment contentFragment,
            Bundle args) {
        FragmentTransaction ft = fm.beginTransaction();
        if (args != null) {
            contentFragment.setArguments(args);
        }
        ft.replace(container, contentFragment, contentFragment.getClass().getName());
        ft.commit();
        fm.executePendingTransactions();
    }
}
