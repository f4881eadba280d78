package com.brinoto.adapter.row;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the footer under the new-friend list, kept as the row's tag.
 */
public class NewFriendFooterHolder {

    public LinearLayout container;
    public TextView title;
    public TextView desc;
    public TextView button;
}
