/*
 * Holds public references and no logic, so the code that builds the row must fill each field it
 * later reads; any field left unset stays null.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;
import com.brinoto.widget.CircleImageView;

/**
 * Views of one recommended-user row, kept as the row's tag.
 */
public class RecommendUserViewHolder {

    public CircleImageView avatarImageView;
    public TextView nameTextView;
    public TextView contentTextView;
    public TextView titleTextView;
    public TextView addTextView;
    public TextView deleteTextView;
    public View dividerView;
    public View buttonContainer;
    public TextView sendMessageTextView;
}
