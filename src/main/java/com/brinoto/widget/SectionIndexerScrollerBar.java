/*
 * Splits its height into equal slots, one per letter, and draws each letter centred in its slot.
 * The touch y is mapped back to a slot with the same division. The index of the last reported slot
 * is kept in choose, so a drag reports each new letter once; it is cleared when the finger lifts
 * or the gesture is cancelled.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bar of index letters; touching or dragging over it reports the letter under the finger
 * and shows it in the overlay text view.
 */
public class SectionIndexerScrollerBar extends View {
    /**
     * Must not be set to null, because both onDraw and dispatchTouchEvent call isEmpty on it.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 while no letter is under the finger.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SectionIndexerScrollerBar(Context context) {
        super(context);
    }

    public SectionIndexerScrollerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionIndexerScrollerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        // With height 520 and 26 letters, each slot is 20 pixels; the text is 80% of that, capped
        // at 12dp.
        float singleHeight = (float) getHeight() / letters.size();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextSize(Math.min(singleHeight * 0.8F, 12 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            float x = (width - paint.measureText(letter)) / 2;
            // The baseline is the slot's middle plus a third of the text size, which pushes the
            // glyph down so it looks centred.
            canvas.drawText(letter, x, singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        // A touch at y 130 of 520 with 26 letters gives 6.5, cut to 6. The cast rounds toward
        // zero, so a touch less than one slot above the top also yields 0.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Rejects touches past the bottom or more than a slot above the top.
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(index));
                    }
                    if (textView != null) {
                        textView.setText(letters.get(index));
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Consuming every event while letters exist keeps the whole gesture coming here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
