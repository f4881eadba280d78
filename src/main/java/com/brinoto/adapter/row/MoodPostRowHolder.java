/*
 * Plain holder bundling the container, image, mark, title, content, time and count views of one
 * mood post row; it carries no behavior or checks.
 */
package com.brinoto.adapter.row;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

class MoodPostRowHolder {
        FrameLayout container;
        JiemoImageView image;
        MarkImageView mark;
        MarkImageView avatarMark;
        EmojiconTextView title;
        EmojiconTextView content;
        TextView timeView;
        TextView countView;
    }
