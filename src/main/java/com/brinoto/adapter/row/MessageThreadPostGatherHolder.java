package com.brinoto.adapter.row;

import android.widget.TextView;
import com.brinoto.widget.emojicon.EmojiconTextView;

/**
 * Views of a post-gather message row, kept as the row's tag.
 */
public class MessageThreadPostGatherHolder {

    public TextView title;
    public EmojiconTextView content;
}
