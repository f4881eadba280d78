/*
 * Plain holder for a profile row with four text views and two image views.
 */
package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileRowHolder {
    TextView nameView;
    TextView titleView;
    ImageView badgeView;
    TextView timeView;
    TextView countView;
    ImageView iconView;
}
