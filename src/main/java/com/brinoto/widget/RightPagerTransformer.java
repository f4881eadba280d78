/*
 * Animates the pages of a MatchFriendViewPager according to each page's position. A page that
 * moves left of center is shifted and tilted about its bottom center. A page that comes in from
 * the right fades in, grows from 75% to full size and is pushed back by its own offset. Pages more
 * than one page away have their rotation and scale reset, and pages to the right also get full
 * opacity.
 */
package com.brinoto.widget;

import android.view.View;

public class RightPagerTransformer
  implements MatchFriendViewPager.PageTransformer
{
  /**
   * Holds the tilt of the page last handled in the leaving branch; it is written just before it is
   * applied.
   */
  private float rotation;

  @Override
  public void transformPage(View view, float position)
  {
    int width = view.getWidth();
    // More than one page to the left: rotation and scale are reset, but alpha and translation keep
    // whatever they last had.
    if (position < -1.0F)
    {
      com.nineoldandroids.view.ViewHelper.setRotation(view, 0.0F);
      com.nineoldandroids.view.ViewHelper.setScaleX(view, 1.0F);
      com.nineoldandroids.view.ViewHelper.setScaleY(view, 1.0F);
    }
    else if (position <= 1.0F)
    {
      if (position < 0.0F)
      {
        // leaving page: slide out while rotating around its bottom center
        com.nineoldandroids.view.ViewHelper.setTranslationX(view, -position * width * 2.0F);
        // For example, position -0.5 gives -10 here, which is applied as a rotation of +10
        // degrees.
        this.rotation = (position * 20.0F);
        com.nineoldandroids.view.ViewHelper.setPivotX(view, 0.5F * view.getMeasuredWidth());
        com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getMeasuredHeight());
        com.nineoldandroids.view.ViewHelper.setRotation(view, -this.rotation);
      }
      else
      {
        // incoming page: fade and scale in from behind
        com.nineoldandroids.view.ViewHelper.setRotation(view, 0.0F);
        com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0F - position);
        // This shifts by minus position widths; at position 0.5 the page moves half a width to the
        // left.
        com.nineoldandroids.view.ViewHelper.setTranslationX(view, width * -position);
        // Position 1 gives 0.75, position 0.5 gives 0.875 and position 0 gives 1.0.
        float scale = 0.75F + 0.25F * (1.0F - position);
        com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);
      }
    }
    else
    {
      // More than one page to the right: rotation, alpha and scale are reset, and translation is
      // left as it was.
      com.nineoldandroids.view.ViewHelper.setRotation(view, 0.0F);
      com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0F);
      com.nineoldandroids.view.ViewHelper.setScaleX(view, 1.0F);
      com.nineoldandroids.view.ViewHelper.setScaleY(view, 1.0F);
    }
  }
}
