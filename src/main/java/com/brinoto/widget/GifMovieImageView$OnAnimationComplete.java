package com.brinoto.widget;

/**
 * Called once on the UI thread from onDraw, after the movie's first full loop.
 */
public interface GifMovieImageView$OnAnimationComplete {
    void onAnimationComplete();
}
