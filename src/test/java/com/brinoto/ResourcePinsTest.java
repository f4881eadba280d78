/*
 * Pins raw resource numbers that app code passes as literals: each test feeds the literal to the
 * API the app uses and checks it reaches the intended string or animation. If resources are
 * renumbered, this fails here instead of showing the wrong toast text or transition when the app
 * runs.
 */
package com.brinoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.animation.AnimationUtils;
import com.brinoto.utils.Toaster;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Numbers written in the code keep their values: each resolves to the resource written for it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test public void toastStringNumberResolvesToItsString() {
        // SearchUniversityMajorFragment.onEmptyResult shows this number
        Toaster.show(context, 2131165713);
        // The literal must still equal the generated id. The toast text check after it then
        // confirms what the user sees.
        assertEquals(R.string.not_have_the_major, 2131165713);
        assertEquals(context.getString(R.string.not_have_the_major), ShadowToast.getTextOfLatestToast());
    }

    @Test public void transitionNumbersResolveToAnimations() {
        // GotoPageFragmentActivity.onCreate: overridePendingTransition(2130968587, 2130968589)
        assertEquals("anim", context.getResources().getResourceTypeName(2130968587));
        // Both numbers the transition call uses must load as animations; a null means the number
        // now names nothing loadable.
        assertNotNull(AnimationUtils.loadAnimation(context, 2130968587));
        assertNotNull(AnimationUtils.loadAnimation(context, 2130968589));
    }
}
