package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.TextView;
import com.brinoto.widget.LoadingAvatarImageView;

/**
 * Views of one friend row in the mention picker, kept as the row's tag.
 */
public class SelectMentionsRowHolder {

    public ImageView checkIcon;
    public LoadingAvatarImageView avatar;
    public TextView name;
    public TextView schoolAcademy;
}
