/*
 * Single callback for an add-friend tap on a WaterfallInfo item, passing its add and delete labels
 * and cover image.
 */
package com.brinoto.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.model.WaterfallInfo;

/**
 * 瀑布流中使用到的了成为好友点击监听
 */
public interface WaterfallAddFriendClickListener {
    void onAddFriendClick(TextView addText, WaterfallInfo waterfallInfo, int position, TextView deleteText, ImageView coverImage);
}
