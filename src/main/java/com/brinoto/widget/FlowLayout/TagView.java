/*
 * Wraps one tag view and keeps a checked flag that Checkable users can set or toggle. Each change
 * rebuilds the drawable state, so drawables with a checked state redraw, both in the wrapper and
 * in a child that duplicates its parent's state.
 */
package com.brinoto.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Checkable holder a TagFlowLayout puts around each tag view; the checked state shows in the
 * drawable state.
 */
public class TagView extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    protected boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getTagView() {
        // The wrapped tag is the first child; this returns null when nothing has been added.
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has skips the drawable refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into free
        // space at the end of the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
