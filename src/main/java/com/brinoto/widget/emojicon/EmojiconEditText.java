/*
 * Every text change reruns EmojiconHandler over the whole content, replacing its emoji spans.
 * Touches can also be copied to an optional gesture detector.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Edit field that shows typed Unicode emojis as images and can pass its touches to a gesture
 * listener.
 */
public class EmojiconEditText extends EditText {
    private GestureDetector gestureDetector;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGestureDetector(GestureDetector.OnGestureListener listener) {
        // Replaces any earlier detector.
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        onEmojiconRefresh();
    }

    /** Puts emoji images over the emojis in the current text. */
    protected void onEmojiconRefresh() {
        if (getText() != null) {
            // Spans are set in place on the editable text. Only spans change, so the characters
            // stay as typed. The float text size is truncated to whole pixels.
            EmojiconHandler.addEmojis(getContext(), getText(), (int) getTextSize());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // The detector only observes: its return value is ignored, and normal editing touches
            // still reach EditText.
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
