/*
 * Plain holder keeping a circular avatar view and a caption text view.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class AvatarCaptionHolder {
    public CircleImageView avatarView;
    public TextView captionView;
}
