package com.brinoto.adapter.row;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one profile row, kept as the row's tag.
 */
public class ProfileRowViewHolder {

    public TextView label;
    public TextView value;
    public TextView greenLabel;
    public TextView greenValue;
    public TextView tip;
    public View newRedDot;
    public ImageView arrow;
    public ImageView signalIcon;
    public ImageView tipDot;
}
