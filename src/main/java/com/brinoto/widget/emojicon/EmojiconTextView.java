/*
 * Every setText copies non-empty text into a SpannableStringBuilder, adds emoji spans sized to the
 * text size, and passes it on with the caller's buffer type.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that shows Unicode emojis as images sized to the text.
 */
public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and empty text go through unchanged.
        if (text != null && text.length() > 0) {
            // Copying lets spans be added even to a plain String.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, (int) getTextSize());
            text = builder;
        }
        super.setText(text, type);
    }
}
