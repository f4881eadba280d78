/*
 * Callbacks for a list of recommended users. They cover an action tap with its add, delete and
 * follow labels, the choice of a reason from a string list, a tap on the user, and a plain item
 * tap.
 */
package com.brinoto.listener;

import android.view.View;
import android.widget.TextView;

import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;

import java.util.ArrayList;

public interface MaybeKnowClickListener {
    void onActionClick(RecommendUserInfo recommendUserInfo, TextView addText,TextView deleteText,
                       TextView followText, UserInfo userInfo);
    void onReasonSelected(RecommendUserInfo recommendUserInfo, int lastSelectId, ArrayList<String> list, String s);
    void onUserClick(RecommendUserInfo recommendUserInfo,UserInfo userInfo);
    void onItemClick(View view, int i);
}
