/*
 * An EditText that strips emoji, through StringUtils.removeEmoji, from any text passed to setText.
 * Text the user types goes straight into the Editable and does not pass through this override.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brinoto.utils.StringUtils;

public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        text = StringUtils.removeEmoji(text);
        super.setText(text, type);
    }
}
