/*
 * Keeps clickable spans working in an emoji text view and lets one click be skipped. Each touch
 * goes to the movement method first and then to the base handling, and inTouchEvent is set while
 * the base handling runs. The view registers itself as the base click listener and forwards to the
 * caller's listener unless suppressNextClick came first.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickableSpanEmojiconTextView extends EmojiconTextView implements View.OnClickListener
{
    private OnClickListener clickListener;
    private boolean ignoreClick;
    private boolean inTouchEvent;

    public ClickableSpanEmojiconTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClickableSpanEmojiconTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (getMovementMethod() != null)
        {
            // The movement method sees the event before the base class does, and the text must be
            // Spannable because of this cast.
            getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        }
        // isInTouchEvent returns true only between these two assignments.
        inTouchEvent = true;
        final boolean result = super.onTouchEvent(event);
        inTouchEvent = false;
        return result;
    }

    public boolean isInTouchEvent()
    {
        return inTouchEvent;
    }

    public void suppressNextClick()
    {
        // The flag is cleared by the next onClick, so each call skips exactly one click.
        this.ignoreClick = true;
    }

    @Override
    public void setOnClickListener(final OnClickListener l)
    {
        this.clickListener = l;
        // The view itself is always the registered listener, even when l is null, so onClick can
        // apply the one-shot suppression before forwarding.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view)
    {
        if (ignoreClick)
        {
            ignoreClick = false;
        }
        else
        {
            if (clickListener != null)
            {
                clickListener.onClick(view);
            }
        }
    }

}
