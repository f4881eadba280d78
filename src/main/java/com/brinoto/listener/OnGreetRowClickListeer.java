/*
 * Receives click and long-click events on a greet row, with its view, its ChatInfo and its
 * position.
 */
package com.brinoto.listener;

import android.view.View;

import com.brinoto.model.ChatInfo;

public interface OnGreetRowClickListeer {
    public void onGreetRowClick(View view,ChatInfo chatInfo,int position);
    public void onGreetRowLongClick(View view,ChatInfo chatInfo,int position);
}
