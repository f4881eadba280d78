/*
 * Callbacks for a list of recommended users and of befriended users. Add and delete taps on a
 * RecommendUserInfo card carry its position, and the WithViews variants also pass the card, cover
 * and labels.
 */
package com.brinoto.listener;

import android.view.View;
import android.widget.TextView;

import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.RecommendUserInfo;

public interface AddFriendShouldAddOrDeleteClickListener {
    void onRecommendAddClick(View view, RecommendUserInfo recommendUserInfo,int position );
    void onRecommendAddClickWithViews(View cardView, RecommendUserInfo recommendUserInfo,int position,
                             View deleteCover, TextView deleteText,TextView addText);
    void onRecommendDeleteClickWithViews(View cardView, RecommendUserInfo recommendUserInfo,int position,
                                         View deleteCover, TextView deleteText,TextView addText);
    /**
     * Unlike the other three methods, this one receives a BeFriendInfo rather than a
     * RecommendUserInfo.
     */
    void onFriendAddClick(View view, BeFriendInfo beFriendInfo, int position);
}
