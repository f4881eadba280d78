/*
 * Emoji text view that lets its movement method fire clickable spans on quick taps without the
 * view also treating the tap as its own click. It records the press time on ACTION_DOWN and, on
 * ACTION_UP, offers the event to the movement method first.
 */
package com.brinoto.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinoto.widget.emojicon.EmojiconTextView;

public class SpanClickEmojiconTextView extends EmojiconTextView {

    private long pressTime;


    public SpanClickEmojiconTextView(Context context) {
        super(context);
    }

    public SpanClickEmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanClickEmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressTime = SystemClock.elapsedRealtime();
        }

        boolean hasClickEvent = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only releases within 500 ms of the down are offered, e.g. after 300 ms; after a 700
            // ms press the up goes straight to TextView. A movement method and spannable text are
            // also required.
            if (SystemClock.elapsedRealtime() - pressTime <= 500 && getMovementMethod() != null && getText() instanceof Spannable && getMovementMethod().onTouchEvent(this, (Spannable) this.getText(), event)) {
                // When the movement method handles the up, the same event object is turned into a
                // cancel before TextView sees it. TextView's pressed state then ends without a
                // click of its own, and the touch is reported as handled.
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(event);
                hasClickEvent = true;
            } else {
                hasClickEvent = super.onTouchEvent(event);
            }
        } else {
            hasClickEvent = super.onTouchEvent(event);
        }

        return hasClickEvent;
    }
}
