/*
 * Sets rotation, alpha, translation and scale on each page from its position: 0 is the current
 * page, negative values lie to the left and positive values to the right. Pages more than one
 * width away on either side are reset.
 */
package com.brinoto.widget;

import android.view.View;

/**
 * Mirror of RightPagerTransformer: the leaving card turns away to the left while the next one
 * fades and grows in from behind.
 */
public class LeftPagerTransformer implements MatchFriendViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        if (position < -1.0F) {
            view.setRotation(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else if (position <= 1.0F) {
            if (position < 0.0F) {
                view.setTranslationX(0.0F);
                // The pivot is at the bottom centre; rotation reaches -20 degrees at -1, for
                // example -10 degrees at -0.5.
                view.setPivotX(0.5F * view.getMeasuredWidth());
                view.setPivotY(view.getMeasuredHeight());
                view.setRotation(position * 20.0F);
            } else {
                view.setRotation(0.0F);
                view.setAlpha(1.0F - position);
                // Cancels the pager's own shift so the page stays in place behind; at position 0.5
                // it has alpha 0.5 and scale 0.875.
                view.setTranslationX(width * -position);
                float scale = 0.75F + 0.25F * (1.0F - position);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        } else {
            view.setRotation(0.0F);
            view.setAlpha(1.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        }
    }
}
