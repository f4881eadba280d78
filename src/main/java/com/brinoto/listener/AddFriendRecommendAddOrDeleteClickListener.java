/*
 * Callbacks for add and delete taps on a ChatInfo card in a list, with the card's position. The
 * WithViews variants also pass the card, its delete cover and its delete and add labels.
 */
package com.brinoto.listener;

import android.view.View;
import android.widget.TextView;

import com.brinoto.model.ChatInfo;

public interface AddFriendRecommendAddOrDeleteClickListener {
    void onAddClick(View view, ChatInfo chatInfo,int position );
    void onAddClickWithViews(View cardView, ChatInfo chatInfo,int position,
                                      View deleteCover, TextView deleteText,TextView addText);
    void onDeleteClickWithViews(View cardView, ChatInfo chatInfo,int position,
                                      View deleteCover, TextView deleteText,TextView addText);
}
