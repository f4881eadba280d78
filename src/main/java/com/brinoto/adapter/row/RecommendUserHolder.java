/*
 * Plain holder for a recommended user row; most public fields cover avatar, name, info, follow and
 * greet buttons, tags and status, while the package-private fields from avatar on form a second
 * set for a friend, sender, school and a hello area.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class RecommendUserHolder {
    TextView tagView;
    RelativeLayout extraContainer;
    public LinearLayout tagsContainer;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView infoView;
    public View dividerView;
    public TextView followView;
    public TextView greetView;
    public TextView extraView;
    public TextView descView;
    public CircleImageView badgeView;
    public TextView statusView;
    CircleImageView avatar;
    TextView commonInfo;
    TextView dividingLineName;
    CircleImageView friendAvatar;
    View friendMain;
    TextView headerName;
    LinearLayout helloLayout;
    TextView helloText;
    TextView name;
    TextView school;
    TextView senderName;
    TextView status;
    RelativeLayout userLayout;
}
