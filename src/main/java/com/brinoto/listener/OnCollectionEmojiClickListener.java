/*
 * Single callback for a tap on an Emojicon in a collection, reporting its list position along with
 * both tapped views.
 */
package com.brinoto.listener;

import android.view.View;
import android.widget.ImageView;

import com.brinoto.widget.emojicon.Emojicon;

public interface OnCollectionEmojiClickListener {

    /**
     * @param areaView 被点击控件区域
     * @param view     被点击控件本身
     */
    void onEmojiClick(int position, Emojicon Emojicon, ImageView areaView, View view);
}
