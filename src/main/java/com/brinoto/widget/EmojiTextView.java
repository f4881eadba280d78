/*
 * A TextView that runs all text given to setText(CharSequence, BufferType) through
 * StringUtils.removeEmoji first, so emoji are removed before the text is stored and shown.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinoto.utils.StringUtils;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        text = StringUtils.removeEmoji(text);
        super.setText(text, type);
    }

}
