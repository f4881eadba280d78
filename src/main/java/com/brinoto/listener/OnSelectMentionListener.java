/*
 * Generic callbacks for choosing an item of type T by position, toggling it, and returning the
 * current selection count.
 */
package com.brinoto.listener;

import android.view.View;

/**
 * 用于实现@功能的相关接口
 */
public interface OnSelectMentionListener<T> {
    void onSelectMention(final View pressedView, final T info, final int position);

    void onMentionToggled(T info, int position);

    int getSelectCount();
}
