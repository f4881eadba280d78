/*
 * Single callback for a remove button on an EmotionPackage row at a position.
 */
package com.brinoto.listener;

import android.view.View;

import com.brinoto.model.EmotionPackage;

public interface OnRemoveButtonClickListener {
    void onRemoveClick(View item, EmotionPackage emotionPackage, int position);
}
