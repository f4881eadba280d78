/*
 * Wraps a ViewDragHelper and passes most calls straight to it. It keeps the callback so that
 * moveViewTo can report moves the wrapped helper never sees. Instances are made through create.
 */
package com.brinoto.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support library's ViewDragHelper plus moveViewTo, which places a child at once and reports
 * the move to the callback.
 */
public class JiemoViewDragHelper {
    private final ViewDragHelper helper;
    private final Callback callback;

    private JiemoViewDragHelper(ViewGroup parent, float sensitivity, Callback callback) {
        this.helper = ViewDragHelper.create(parent, sensitivity, callback);
        this.callback = callback;
    }

    public static JiemoViewDragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        return new JiemoViewDragHelper(parent, sensitivity, callback);
    }

    /**
     * Moves the child by offsetting it, which the next layout pass may override. Example: a child
     * at top 500 moved to top 300 gets dy -200, and the callback receives the new position and
     * both deltas.
     */
    public void moveViewTo(View child, int left, int top) {
        int dx = left - child.getLeft();
        int dy = top - child.getTop();
        child.offsetLeftAndRight(dx);
        child.offsetTopAndBottom(dy);
        // The helper's drag state is left unchanged; only the position callback fires.
        callback.onViewPositionChanged(child, left, top, dx, dy);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        helper.setEdgeTrackingEnabled(edgeFlags);
    }

    public int getViewDragState() {
        return helper.getViewDragState();
    }

    public void cancel() {
        helper.cancel();
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    /**
     * Gives callers a callback type that this wrapper both hands to ViewDragHelper and calls
     * directly.
     */
    public abstract static class Callback extends ViewDragHelper.Callback {
    }
}
