/*
 * Stateless touch listener shared as one instance from getInstance. It hands every event to
 * MatchHolderFragment.consumeTouch and returns that result, which tells Android whether the touch
 * was consumed.
 */
package com.brinoto.fragment;

import android.view.MotionEvent;
import android.view.View;

final class MatchHolderTouchListener
        implements View.OnTouchListener
{
    private static final MatchHolderTouchListener INSTANCE = new MatchHolderTouchListener();

    private MatchHolderTouchListener()
    {
    }

    public static View.OnTouchListener getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return MatchHolderFragment.consumeTouch(view, event);
    }
}
