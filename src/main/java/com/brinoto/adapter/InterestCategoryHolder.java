package com.brinoto.adapter;

import android.widget.TextView;
import com.brinoto.model.InterestInfo;
import com.brinoto.widget.FlowLayout.TagAdapter;
import com.brinoto.widget.FlowLayout.TagFlowLayout;

/**
 * Views of one interest-category row, kept as the row's tag.
 */
public class InterestCategoryHolder {

    public TextView titleView;
    public TextView moreView;
    public TagFlowLayout tagLayout;
    public TagAdapter<InterestInfo> tagAdapter;
}
