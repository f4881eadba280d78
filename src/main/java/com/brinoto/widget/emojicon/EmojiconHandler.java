/*
 * On first use, builds a static map from code point to drawable id. addEmojis walks the text one
 * code point at a time and puts a fresh span on each one found in the map. truncateText cuts
 * strings to a char limit.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;

import com.brinoto.widget.EmotionLayout;

/**
 * Turns the emojis of the emotion panel's table (EmotionLayout.defaultEmojis) into image spans.
 * The image of U+1F604 is the drawable named emoji_1f604; other characters stay text.
 */
public final class EmojiconHandler {
    private static SparseIntArray emojiResources;

    private EmojiconHandler() {
    }

    private static SparseIntArray getEmojiResources(Context context) {
        if (emojiResources == null) {
            SparseIntArray table = new SparseIntArray();
            for (Emojicon emojicon : EmotionLayout.defaultEmojis) {
                // Only the first code point of each table entry is used as the key.
                int codePoint = emojicon.getEmoji().codePointAt(0);
                int icon = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name, so such entries are left
                // out.
                if (icon != 0) {
                    table.put(codePoint, icon);
                }
            }
            emojiResources = table;
        }
        return emojiResources;
    }

    /** Replaces earlier emoji spans; size is the image's side in pixels. */
    public static void addEmojis(Context context, Spannable text, int size) {
        // Clearing earlier spans first stops repeated calls on the same text from stacking them.
        for (EmojiconSpan span : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            // Surrogate pairs advance by 2, so a span covers both chars of an emoji.
            int skip = Character.charCount(codePoint);
            // SparseIntArray.get gives 0 for code points not in the table.
            int icon = getEmojiResources(context).get(codePoint);
            if (icon != 0) {
                Drawable drawable = context.getResources().getDrawable(icon);
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new EmojiconSpan(drawable), i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += skip;
        }
    }

    /** Cuts text to at most length chars without splitting an emoji's surrogate pair. */
    public static String truncateText(Context context, String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        int end = Math.max(length, 0);
        // Example: length 5 with a high surrogate at index 4 returns the first 4 chars; a negative
        // length returns an empty string.
        if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    public static class EmojiconSpan extends ImageSpan {
        public EmojiconSpan(Drawable drawable) {
            super(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        }
    }
}
