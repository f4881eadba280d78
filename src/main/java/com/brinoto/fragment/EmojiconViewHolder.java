package com.brinoto.fragment;

import com.brinoto.widget.RoundRectImageView;

/**
 * Views of one EmojiconAdapter cell.
 */
class EmojiconViewHolder {
    RoundRectImageView imageView;
    RoundRectImageView thumbView;
}
