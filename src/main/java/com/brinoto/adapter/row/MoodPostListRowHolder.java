/*
 * Plain holder bundling the views of one mood post list row: images, marks and avatars, time and
 * title text, and two nested list views for comments and items; it has no behavior.
 */
package com.brinoto.adapter.row;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

class MoodPostListRowHolder {
    FrameLayout container;
    JiemoImageView image;
    MarkImageView mark;
    MarkImageView avatarMark;
    FrameLayout content;
    TextView timeView;
    ListView commentList;
    JiemoImageView coverImage;
    ListView itemList;
    MarkImageView leftAvatar;
    MarkImageView rightAvatar;
    TextView time;
    EmojiconTextView title;
}
