package com.brinoto.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Preview页一级列表项触摸监听器
 */
public interface OnPreviewItemTouchListener {

    /**
     * Preview页一级列表项触摸监听的回调
     *
     * @param touchedView            The view which was touched.
     * @param motionEvent            Touch event details
     * @param previewChildItemIdxArr views of the active preview child items
     */
    void onPreviewItemTouch(View touchedView, MotionEvent motionEvent, List<View> previewChildItemIdxArr);
}
