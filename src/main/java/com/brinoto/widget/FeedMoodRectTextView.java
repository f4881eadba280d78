/*
 * Shows text as a white label on a solid rounded rectangle, filled with whatever color is passed
 * as the text color. setupBackground builds the rectangle from the parent's padding, corner radius
 * and backgroundDrawable fields. setTextColor then fills that drawable and installs it, so
 * setupBackground must have run before any setTextColor call.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class FeedMoodRectTextView extends RoundRectBorderTextView {

    public FeedMoodRectTextView(Context context) {
        super(context);
    }

    public FeedMoodRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedMoodRectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedMoodRectTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void setupBackground(){
        // The same horizontal padding goes on both sides, and the same vertical padding on top and
        // bottom.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public void setTextColor(int color) {
        // The argument never reaches the text: setTextColor(Color.RED) gives white text on a red
        // rectangle.
        super.setTextColor(Color.WHITE);
        backgroundDrawable.setColor(color);
        // The one drawable object is reused, so each call recolors the same shape and sets it
        // again.
        setBackgroundDrawable(backgroundDrawable);
    }
}
