/*
 * Finishes hiding the bottom bar after the fade-out that the fragment's hideBars starts, setting
 * it GONE so later visibility checks see the bars as hidden.
 */
package com.brinoto.widget.photoview;

import android.view.View;
import android.view.animation.Animation;

class BarsHideAnimationListener implements Animation.AnimationListener {
    BarsHideAnimationListener(GestureMultipleUserPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    final GestureMultipleUserPhotoListFragment fragment;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the change when the bottom bar was never found in the layout.
        if (fragment.bottomBar != null) fragment.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
