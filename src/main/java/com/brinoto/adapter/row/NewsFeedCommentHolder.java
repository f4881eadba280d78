package com.brinoto.adapter.row;

import com.brinoto.widget.SpanClickEmojiconTextView;

/**
 * The text view of one comment under a news-feed post, kept as the row's tag.
 */
public class NewsFeedCommentHolder {

    public SpanClickEmojiconTextView text;
}
