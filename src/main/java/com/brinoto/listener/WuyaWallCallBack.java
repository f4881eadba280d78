/*
 * Receives a click on an item view together with its WuyaWallInfo.
 */
package com.brinoto.listener;

import android.view.View;

import com.brinoto.model.WuyaWallInfo;

public interface WuyaWallCallBack {
    public void onWuyaWallClick(View itemView, WuyaWallInfo wuyaWallInfo);
}
